/*
 * Draws a slanted PK bar made of three layers: a translucent gradient trapezoid across the view, a
 * solid trapezoid whose length follows progress over maxProgress, and a text label. processType
 * sets the direction: 0 grows from the left with the text at the left, and any other value grows
 * from the right with the text at the right and other colors. onMeasure stores the spec width that
 * onDraw uses for the gradient and the progress length, so drawing depends on a measure pass
 * having run first. Setting progress, maxProgress or processText invalidates the view, and each
 * onDraw rebuilds both paths from scratch.
 */
package com.quararen.living.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.quararen.base.ext.dp
import com.quararen.living.R

/**
 * description: PK进度条------支持红蓝PK(用不同的颜色表示)
 */
class PkProgressBar constructor(
    context: Context,
    attributeSet: AttributeSet
) :
    View(context, attributeSet) {

    /**
     * Set from the measure spec sizes in onMeasure, and 0 until the first measure pass.
     */
    var processBarHeight = 0
    var processBarWidth = 0
    /**
     * Used as the divisor of the progress ratio, so it must be non-zero; 0 makes the drawn length
     * non-finite.
     */
    var maxProgress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Rounds the path corners by 7 dp on both shape paints.
     */
    val corEffect = CornerPathEffect(7.dp.toFloat())
    /**
     * Horizontal offset between the top and bottom edges that gives each trapezoid its slant.
     */
    private val slantWidth = 10.dp

    var processText: String = "0"
        set(value) {
            field = value
            invalidate()
        }


    /**
     * Paints the full-width background path with a gradient shader at alpha 80.
     */
    private val progressPaint: Paint
    /**
     * Paints the progress path with a solid color chosen by processType.
     */
    private val trapezoidPaint: Paint
    private val textPaint: Paint

    /**原始的play bar的路径**/
    val trapezoidPath: Path
    val progressTrapezoidPath: Path

    private var processType = 0


    init {
        // Reads the max, progress and type values from XML, with defaults of 100, 0 and 0, then
        // recycles the typed array.
        val typeArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.processBarView)
        this.maxProgress =
            typeArray.getInteger(R.styleable.processBarView_progress_maxvalue, 100).toFloat()
        this.progress =
            typeArray.getInteger(R.styleable.processBarView_processvalue, 0).toFloat()
        this.processType =
            typeArray.getInteger(R.styleable.processBarView_processtype, 0)
        typeArray.recycle()

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trapezoidPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        progressPaint?.apply {
            pathEffect = corEffect
            style = Paint.Style.FILL_AND_STROKE
            isDither = true
            strokeWidth = 5f
            alpha = 80
        }


        trapezoidPaint?.apply {
            pathEffect = corEffect
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 5f
            isDither = true
        }

        trapezoidPath = Path()
        progressTrapezoidPath = Path()

        textPaint?.apply {
            isAntiAlias = true
            color = resources.getColor(R.color.white)
            textSize = 18.dp.toFloat()
            val typeface = Typeface.createFromAsset(context.assets, "fonts/DINCond-Bold.otf");
            if (typeface != null) {
                this.typeface = typeface
            }
        }
    }

    /**
     * description: 计算字体的基线，用于居中显示
     */
    private fun textBaseline(paint: Paint): Int {
        val fontMetrics = paint.fontMetricsInt
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val diffHeight = textHeight / 2
        // Centers the text box vertically. Example: height 60, top -20, bottom 5 gives textHeight
        // 25 and a baseline of (60+25)/2-5 = 37, so the glyphs span 17..42.
        return (measuredHeight + textHeight) / 2 - fontMetrics.bottom
    }

    /**
     * description: 设置渐变色
     */
    private fun setGradientType(processtype: Int) {
        if (processtype == 0) {

            // The gradient runs from x=0 to processBarWidth and clamps beyond it, so onDraw
            // rebuilds it each frame to follow width changes.
            progressPaint.shader = LinearGradient(
                0F,
                0F,
                processBarWidth.toFloat(),
                0F,
                resources.getColor(R.color.color_FF348D),
                resources.getColor(R.color.color_33FF348D),
                Shader.TileMode.CLAMP
            )
        } else {
            progressPaint.shader = LinearGradient(
                0F,
                0F, processBarWidth.toFloat(),
                0F,
                resources.getColor(R.color.color_33292CFF),
                resources.getColor(R.color.color_292CFF),
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * description: 设置play bar的颜色
     */
    private fun setProgressBarColor(type: Int) {
        trapezoidPaint.color =
            if (type == 0) resources.getColor(
                R.color.color_F826AB)
            else resources.getColor(R.color.color_292CFF)
    }

    /**
     * The gradient shader is allocated again on every draw.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        trapezoidPath.reset()
        progressTrapezoidPath.reset()

        setGradientType(processType)
        setProgressBarColor(processType)

        // Example: progress 30, max 100, width 300 px and a 30 px slant give 30/100*(300-30) = 81
        // px of fill.
        var progress = (progress) / (maxProgress) * (processBarWidth - slantWidth)

        // An exact zero is widened to 0.5 dp so that a sliver of the bar still shows.
        if (progress == 0F) {
            progress = 0.5F.dp
        }

        if (processType == 0) {
            trapezoidPath?.apply {
                moveTo(slantWidth.toFloat(), 0F)
                lineTo(measuredWidth.toFloat(), 0F)
                lineTo((measuredWidth - slantWidth).toFloat(), measuredHeight.toFloat())
                lineTo(0F, measuredHeight.toFloat())
                close()
            }

            // With the numbers above, the top edge runs from 30 to 111 and the bottom edge from 0
            // to 81.
            progressTrapezoidPath?.apply {
                moveTo(slantWidth.toFloat(), 0F)
                lineTo((slantWidth + progress).toFloat(), 0F)
                lineTo(progress, measuredHeight.toFloat())
                lineTo(0F, measuredHeight.toFloat())
                close()
            }

        } else {
            trapezoidPath?.apply {
                moveTo(0F, 0F)
                lineTo((measuredWidth - slantWidth).toFloat(), 0F)
                lineTo(measuredWidth.toFloat(), measuredHeight.toFloat())
                lineTo(slantWidth.toFloat(), measuredHeight.toFloat())
                close()
            }

            // Mirrored from the right edge: with 81 px of fill, the top edge runs from 270 to 189
            // and the bottom edge from 300 to 219.
            progressTrapezoidPath?.apply {
                moveTo((processBarWidth - slantWidth).toFloat(), 0F)
                lineTo((processBarWidth - slantWidth - progress).toFloat(), 0F)
                lineTo((processBarWidth - progress), measuredHeight.toFloat())
                lineTo(processBarWidth.toFloat(), measuredHeight.toFloat())
                close()
            }

        }

        // The label is inset 15 dp from the left, or right-aligned 15 dp from the right edge using
        // the measured text width.
        var textX = if (processType == 0) 15.dp else {
            measuredWidth - 15.dp - measureText(processText).width()
        }

        // The background is drawn first, so the progress path and the text are painted over it.
        canvas?.drawPath(trapezoidPath, progressPaint)//绘制原始的play bar背景
        canvas?.drawPath(progressTrapezoidPath, trapezoidPaint)//绘制进度的play bar背景
        canvas?.drawText(
            processText,
            textX.toFloat(),
            textBaseline(textPaint).toFloat(),
            textPaint
        )
    }

    /**
     * description: 确定View的高度和宽度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the raw spec sizes, not the measured ones, for the width math in onDraw.
        processBarHeight = MeasureSpec.getSize(heightMeasureSpec)
        processBarWidth = MeasureSpec.getSize(widthMeasureSpec)
    }


    fun release() {
    }

    /**
     * Returns the tight pixel bounds of the text in textPaint; onDraw uses only the width.
     */
    private fun measureText(text: String): Rect {
        val result = Rect()
        textPaint.getTextBounds(text, 0, text.length, result)
        return result
    }

}
