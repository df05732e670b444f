/*
 * Draws a grey full ring, then a purple arc over it starting at twelve o'clock whose length
 * follows progress.
 */
package com.calrovel.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise to progress percent (0..100). */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var progress = 0f
        private set

    /**
     * The stroke is 8dp; onDraw also insets the ring by half the stroke so it is not clipped at
     * the view edge.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()

    fun setProgress(progress: Float) {
        // Values are clamped, e.g. 130 becomes 100 and -5 becomes 0; invalidate schedules the
        // redraw.
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        paint.color = Color.parseColor("#EEEEEE")
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#7B4DFF")
        // -90 degrees starts at the top; the sweep is 3.6 degrees per percent, so 25 draws a
        // quarter ring.
        canvas.drawArc(rect, -90f, 360f * progress / 100f, false, paint)
    }
}
