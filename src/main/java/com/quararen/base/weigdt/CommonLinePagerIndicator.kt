/*
 * Draws the indicator as one rounded rectangle whose place is computed in onPageScrolled.
 * onPositionDataProvide stores the title positions. Each scroll interpolates the line's left and
 * right edges between the current and the next title, sets the gradient or the solid colour, and
 * invalidates. onDraw only paints lineRect, so nothing lands in place until position data has
 * arrived and a scroll callback has run.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * A rounded line under the selected title, lineWidth wide (mode 2) or as wide as the title,
 * filled with a gradient of the given colours, yOffset above the bottom.
 */
class CommonLinePagerIndicator(context: Context?) : View(context), IPagerIndicator {

    /**
     * 2 centres a fixed lineWidth line under each title; any other value spans the title from
     * mLeft to mRight.
     */
    var mode: Int = 0
    var lineWidth: Int = 0
    var lineHeight: Int = 0
    var roundRadius: Int = 0
    private var yOffset = 0f
    private var colors: IntArray = intArrayOf()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineRect = RectF()
    private var positions: List<PositionData>? = null

    fun setYOffset(offset: Float) {
        yOffset = offset
    }

    fun setColors(vararg colors: Int) {
        this.colors = colors
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(lineRect, roundRadius.toFloat(), roundRadius.toFloat(), paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val list = positions
        // Before the navigator supplies positions there is nothing to interpolate, and the
        // previous rect stays.
        if (list.isNullOrEmpty()) return
        val current = FragmentContainerHelper.getImitativePositionData(list, position)
        // The imitative lookup is used so that position + 1 past the last title still yields data
        // to interpolate toward.
        val next = FragmentContainerHelper.getImitativePositionData(list, position + 1)
        // Linear interpolation by positionOffset: a current left of 100, a next left of 300 and an
        // offset of 0.25 give 150.
        val left = leftOf(current) + (leftOf(next) - leftOf(current)) * positionOffset
        val right = rightOf(current) + (rightOf(next) - rightOf(current)) * positionOffset
        lineRect.set(left, height - yOffset - lineHeight, right, height - yOffset)
        if (colors.size > 1) {
            // The gradient is rebuilt on each scroll because its endpoints follow the moving rect.
            // With one colour the paint is solid; with an empty array neither branch runs and the
            // paint keeps what it had.
            paint.shader = LinearGradient(lineRect.left, 0f, lineRect.right, 0f, colors, null, Shader.TileMode.CLAMP)
        } else if (colors.size == 1) {
            paint.color = colors[0]
        }
        invalidate()
    }

    /**
     * In mode 2, with mLeft 100, title width 80 and lineWidth 20: left = 100 + 30 = 130 and right
     * = 100 + 50 = 150, a 20 px line centred under the title.
     */
    private fun leftOf(data: PositionData): Float =
        if (mode == 2) data.mLeft + (data.width() - lineWidth) / 2f else data.mLeft.toFloat()

    private fun rightOf(data: PositionData): Float =
        if (mode == 2) data.mLeft + (data.width() + lineWidth) / 2f else data.mRight.toFloat()

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }
}
