/*
 * Effects wait in a queue, and playNext shows the head in one ImageView through Glide. It then
 * posts itself EFFECT_MS later, chaining through the queue until it is empty. playing marks
 * whether the chain runs, so playAnim starts it only when idle. The notice TextView hides itself
 * after the same delay. Both delays share one main-thread Handler, so clear cancels both at once.
 */
package com.quararen.gift.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean

/**
 * Plays the room's gift effects one after another (each shown for EFFECT_MS) and the top notices. Display
 * mode 0 keeps the effects in the upper half (the gift panel is open), 1 centres them.
 */
class GiftAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val effect = ImageView(context)
    private val notice = TextView(context)
    private val queue = ArrayDeque<SVGUrlBean>()
    /**
     * Main looper, so every step of the chain and the notice hiding run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null means idle; while it is set, playAnim only queues.
     */
    private var playing: SVGUrlBean? = null
    private var displayMode = 1
    private val hideNotice = Runnable { notice.visibility = View.GONE }

    init {
        addView(effect, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(notice, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        effect.visibility = View.GONE
        notice.visibility = View.GONE
        notice.setBackgroundColor(0xCC3D2A6B.toInt())
        notice.setTextColor(0xFFFFFFFF.toInt())
        notice.gravity = Gravity.CENTER
        // At this point the height is still 0, which is harmless because mode 1 uses MATCH_PARENT.
        setDisplayMode(1)
    }

    fun setDisplayMode(mode: Int) {
        displayMode = mode
        val params = effect.layoutParams as LayoutParams
        // Mode 0 takes half the current height, e.g. 960 px for a 1920 px view, and 0 before the
        // first layout.
        params.height = if (mode == 0) height / 2 else LayoutParams.MATCH_PARENT
        params.gravity = if (mode == 0) Gravity.TOP or Gravity.CENTER_HORIZONTAL else Gravity.CENTER
        effect.layoutParams = params
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reapplied once the size is known, posted so the layout params change after the current
        // layout pass.
        if (displayMode == 0) post { setDisplayMode(displayMode) }
    }

    /** Queues an effect; the one after starts when it ends. */
    fun playAnim(bean: SVGUrlBean) {
        queue.addLast(bean)
        if (playing == null) playNext()
    }

    fun showTopNotify(bean: TopNotifyBean) {
        notice.text = bean.content
        notice.visibility = View.VISIBLE
        // A new notice restarts the 3000 ms timer, so it stays a full EFFECT_MS.
        handler.removeCallbacks(hideNotice)
        handler.postDelayed(hideNotice, EFFECT_MS)
    }

    /** Drops what waits and ends what plays. */
    fun clear() {
        queue.clear()
        // Removes the pending playNext as well as hideNotice, which stops the chain.
        handler.removeCallbacksAndMessages(null)
        playing = null
        effect.visibility = View.GONE
        notice.visibility = View.GONE
    }

    private fun playNext() {
        val next = queue.removeFirstOrNull()
        playing = next
        if (next == null) {
            effect.visibility = View.GONE
            return
        }
        effect.visibility = View.VISIBLE
        Glide.with(this).load(next.giftUrl).into(effect)
        // The next effect starts after EFFECT_MS whether or not the image loaded, so three queued
        // effects end about 9 s later.
        handler.postDelayed({ playNext() }, EFFECT_MS)
    }

    companion object {
        const val EFFECT_MS = 3000L
    }
}
