/*
 * Shows queued views one at a time, sliding each across the line. The end of one animation removes
 * its view and starts the next, so calls belong on the main thread.
 */
package com.quararen.base.weigdt

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import java.util.LinkedList

/**
 * 一条横幅通道：加入的横幅依次从右向左划过，每条用时 stayTime 毫秒。
 */
class BarrageLine @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val queue = LinkedList<View>()
    /**
     * Non-null while a barrage runs; addBarrage starts one only when nothing is showing.
     */
    private var showing: View? = null
    private var stayTime = 3000L

    fun setStayTime(ms: Long) {
        stayTime = ms
    }

    fun addBarrage(view: View) {
        queue.add(view)
        if (showing == null) showNext()
    }

    fun addBarrageView(view: View) = addBarrage(view)

    private fun showNext() {
        val view = queue.poll() ?: return
        showing = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Posted so the view is measured before its width is read.
        view.post {
            // Starts off the right edge: in a 1080 px line, a 400 px view runs from 1080 to -400,
            // moving 1480 px in stayTime.
            val from = width.toFloat().coerceAtLeast(view.width.toFloat())
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, -view.width.toFloat()).apply {
                duration = stayTime
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(view)
                        showing = null
                        showNext()
                    }
                })
                start()
            }
        }
    }
}
