/*
 * Pairs the two draw hooks. onDraw opens an offscreen layer before the children draw. onDrawOver
 * paints a DST_IN gradient over the top eighth of the list and then merges the layer, so the
 * content's alpha there is multiplied by the gradient.
 */
package com.quararen.base.weigdt.itemDecoration

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表顶部渐隐：最上面一段内容由透明渐变到不透明。
 */
class ShadeItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    /**
     * Save count handed from onDraw to onDrawOver; both must run in that order on the same canvas.
     */
    private var layer = 0

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        layer = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), null)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val fade = parent.height / 8f
        paint.shader = LinearGradient(0f, 0f, 0f, fade, 0x00000000, 0xFF000000.toInt(), Shader.TileMode.CLAMP)
        c.drawRect(0f, 0f, parent.width.toFloat(), fade, paint)
        c.restoreToCount(layer)
    }
}
