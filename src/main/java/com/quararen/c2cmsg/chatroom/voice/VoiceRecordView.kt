/*
 * Inflates the recording panel and drives its seconds counter with a main-thread Handler.
 * startCount sets the count to zero and posts tick one second later. Each tick shows the count and
 * reposts itself, or at MAX_SECONDS stops and tells the listener through resetInput. showPrepare
 * and showRecording switch the icon and hint between the cancel and recording states, and reset
 * clears all of it.
 */
package com.quararen.c2cmsg.chatroom.voice

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.c2cmsg.R

/** The panel shown while a voice message is recorded: the hint, and the seconds counted up to one minute. */
class VoiceRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Hears that the minute is up. */
    interface SoundCountFinishListener {
        fun resetInput()
    }

    private val icon: ImageView
    private val hint: TextView
    private val count: TextView
    private var listener: SoundCountFinishListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private var seconds = 0

    init {
        View.inflate(context, R.layout.msgc2c_view_voice_record, this)
        icon = findViewById(R.id.iv_record_icon)
        hint = findViewById(R.id.tv_record_hint)
        count = findViewById(R.id.tv_record_count)
    }

    private val tick = object : Runnable {
        override fun run() {
            // Example: on the 60th tick, seconds reaches 60, so the callback is removed and
            // resetInput fires instead of another post.
            seconds++
            count.text = "${seconds}\""
            if (seconds >= MAX_SECONDS) {
                stopCount()
                listener?.resetInput()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun setCountFinishListener(listener: SoundCountFinishListener) {
        this.listener = listener
    }

    /** Releasing now would drop the recording. */
    fun showPrepare() {
        (icon.drawable as? AnimationDrawable)?.stop()
        icon.setImageResource(R.drawable.msgc2c_icon_recording_cancel)
        hint.text = "松开手指，取消发送"
    }

    fun showRecording() {
        // The animation is started after the drawable is set, because the cast reads the image
        // that was just set.
        icon.setImageResource(R.drawable.msgc2c_record_anim)
        (icon.drawable as? AnimationDrawable)?.start()
        hint.text = "手指上滑，取消发送"
    }

    fun startCount() {
        // Removes any pending tick first, so a second startCount does not run two counters at
        // once.
        handler.removeCallbacks(tick)
        seconds = 0
        count.text = "0\""
        handler.postDelayed(tick, 1000)
    }

    fun stopCount() {
        handler.removeCallbacks(tick)
    }

    fun reset() {
        stopCount()
        seconds = 0
        count.text = ""
        (icon.drawable as? AnimationDrawable)?.stop()
        hint.text = ""
    }

    companion object {
        const val MAX_SECONDS = 60
    }
}
