/*
 * Draws a light grey full ring as the track, then a purple arc over it starting at the top. The
 * arc's sweep is value / maxValue of a full turn. Both setters store their number and call
 * invalidate, so onDraw repaints with the new state.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise as value goes from 0 to maxValue. */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var maxValue = 100f
    private var value = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private val rect = RectF()

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    fun getMaxValue(): Float = maxValue

    /** Callers hand in whole seconds or a float progress. */
    fun setValue(value: Number) {
        // Clamped against maxValue as it stands at this call: with maxValue 100, a value of 130 is
        // stored as 100. maxValue must not be negative here, or coerceIn throws.
        this.value = value.toFloat().coerceIn(0f, maxValue)
        invalidate()
    }

    fun getValue(): Float = value

    override fun onDraw(canvas: Canvas) {
        // Insets the rectangle by half the stroke, because a stroke is centred on its path.
        // Without the inset, the outer half would be clipped at the view's edges.
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        paint.color = Color.parseColor("#EEEEEE")
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#902EE8")
        // -90° is 12 o'clock, and a value of 25 out of 100 sweeps 90°. A maxValue of zero or less
        // draws no arc instead of dividing by it.
        canvas.drawArc(rect, -90f, if (maxValue > 0) 360f * value / maxValue else 0f, false, paint)
    }
}
