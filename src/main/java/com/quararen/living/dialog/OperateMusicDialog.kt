/*
 * Bottom dialog that drives the shared MusicManager instance directly: each button acts on the
 * manager, then the optional session listener hears of pauses and stops. The song name is read
 * from the manager when the dialog is created and again after a skip.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.quararen.living.R
import com.quararen.living.music.MusicManager

/**
 * Small player for the music playing in the room: pause/resume, next, stop. Pausing or stopping
 * is reported to the session listener.
 */
class OperateMusicDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    private var listener: OperateMusicSessionListener? = null

    fun setMusicListener(listener: OperateMusicSessionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_operate_music)
        // Anchors the dialog's window to the bottom of the screen.
        window?.setGravity(Gravity.BOTTOM)
        val manager = MusicManager.instance
        findViewById<TextView>(R.id.music_name_tv).text = manager.currentMusic?.name ?: ""
        findViewById<TextView>(R.id.pause_btn).setOnClickListener {
            // The button toggles on the manager's state at click time; only the pause branch tells
            // the listener, and resuming is not reported.
            if (manager.isPlaying) {
                manager.pauseMusic()
                listener?.onMusicPause()
            } else {
                manager.resumeMusic()
            }
        }
        findViewById<TextView>(R.id.next_btn).setOnClickListener {
            manager.playNextMusic()
            // The name view is set only on creation and here, so it is refreshed once the manager
            // has moved to the next song.
            findViewById<TextView>(R.id.music_name_tv).text = manager.currentMusic?.name ?: ""
        }
        findViewById<TextView>(R.id.stop_btn).setOnClickListener {
            manager.stopMusic()
            listener?.onMusicStop()
            dismiss()
        }
    }

    interface OperateMusicSessionListener {
        fun onMusicListChanged(fileNames: MutableList<String>?)
        fun onMusicStop()
        fun onMusicPause()
    }

    interface OnOperateMusic {
        fun onOpenMusicList()
        fun onClose()
    }
}
