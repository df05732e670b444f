/*
 * A self-reposting Runnable adds birth times to circles while running. onDraw turns each birth
 * time into a radius and an alpha from its age, and drops circles older than duration. The two
 * loops are separate: create reposts itself every speed ms until stop, while onDraw keeps
 * invalidating every 16 ms as long as any circle is alive. stop clears both, so drawing ends at
 * once.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * 扩散波纹（说话指示）：start 后每 speed 毫秒从 initialRadius 发出一圈，每圈 duration 毫秒扩到最大并淡出。
 */
class WaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var duration = 2000L
    var speed = 500
    var color = Color.WHITE
        set(value) {
            field = value
            paint.color = value
        }
    var style: Paint.Style = Paint.Style.FILL
        set(value) {
            field = value
            paint.style = value
        }
    var interpolator: Interpolator = LinearInterpolator()
    var initialRadius = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    /**
     * Birth times in wall-clock milliseconds, oldest first.
     */
    private val circles = ArrayList<Long>()
    private var running = false
    private var lastCreate = 0L
    private val create = object : Runnable {
        override fun run() {
            if (!running) return
            val now = System.currentTimeMillis()
            // Keeps births at least speed ms apart even when run early, such as a stop and start
            // within speed ms of the last circle.
            if (now - lastCreate >= speed) {
                circles.add(now)
                lastCreate = now
            }
            invalidate()
            postDelayed(this, speed.toLong())
        }
    }

    fun start() {
        if (running) return
        running = true
        create.run()
    }

    fun stop() {
        running = false
        removeCallbacks(create)
        circles.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = System.currentTimeMillis()
        // Circles grow to half the smaller side, so at full size they touch the nearer edges.
        val maxRadius = minOf(width, height) / 2f
        val it = circles.iterator()
        while (it.hasNext()) {
            // Age as a fraction of duration. With duration 2000, a circle born 500 ms ago gives
            // 0.25; under a linear interpolator its radius is a quarter of the way to maxRadius
            // and its alpha is 191.
            val fraction = (now - it.next()).toFloat() / duration
            if (fraction >= 1f) {
                it.remove()
                continue
            }
            val p = interpolator.getInterpolation(fraction)
            paint.alpha = ((1f - p) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, initialRadius + (maxRadius - initialRadius) * p, paint)
        }
        // Keeps redrawing roughly every 16 ms only while circles exist; the creator's invalidate
        // restarts this loop.
        if (circles.isNotEmpty()) postInvalidateDelayed(16)
    }
}
