/*
 * Runs a first-in, first-out queue of views through a single lane. addBarrage queues a view and
 * starts it only when nothing is showing. showNext attaches the head of the queue and animates its
 * translationX once it has been laid out. The animator's end listener then detaches it and pulls
 * the next one. The showing field links these steps: release and the end listener both clear it,
 * and identity checks against it stop a stale post or a cancelled animation from moving the queue
 * on.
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
 * Barrage lane: each added view crosses the lane from right to left in stayTime ms, one after
 * another in the order added.
 */
class BarrageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val queue = LinkedList<View>()
    private var showing: View? = null
    private var animator: ObjectAnimator? = null
    /**
     * Crossing time in milliseconds. It is read when each animator is built, so a new value
     * applies to the next view to start.
     */
    private var stayTime = 3000

    fun setStayTime(ms: Int) {
        stayTime = ms
    }

    /** Drops the waiting items (the one crossing finishes). */
    fun clear() {
        queue.clear()
    }

    /** Drops everything, the crossing item too. */
    fun release() {
        queue.clear()
        showing?.let { it.animate().cancel(); removeView(it) }
        showing = null
        // Cancelling fires onAnimationEnd. Because showing was set to null just above, the
        // listener's identity check returns and no further view is started.
        animator?.cancel()
        animator = null
    }

    fun addBarrage(view: View) {
        queue.add(view)
        // Starts a crossing only when the lane is idle. Otherwise the view waits until the current
        // crossing's end listener polls it.
        if (showing == null) showNext()
    }

    private fun showNext() {
        // An empty queue leaves showing null, so the next addBarrage starts the lane again.
        val view = queue.poll() ?: return
        showing = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Posted so that both this view and the lane have been measured; before layout their
        // widths would read 0.
        view.post {
            // release, or release followed by a new add, may have cleared or replaced showing
            // before this runs; then this view must not be animated.
            if (showing !== view) return@post
            // Starts at the lane's right edge, or further right for a wider view. For example, a
            // 1080 px lane and a 300 px view move from 1080 to -300, fully hidden at both ends.
            val from = width.toFloat().coerceAtLeast(view.width.toFloat())
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, -view.width.toFloat()).apply {
                duration = stayTime.toLong()
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Skips chaining when release cancelled the animation.
                        if (showing !== view) return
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
