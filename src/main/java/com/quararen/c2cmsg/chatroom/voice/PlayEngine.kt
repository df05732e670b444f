package com.quararen.c2cmsg.chatroom.voice

import android.media.MediaPlayer
import com.quararen.logger.LogUtil

/** Plays one voice clip at a time and tells its listener when it starts, pauses or stops. */
object PlayEngine {
    /** onPause flags: the clip ended, it was stopped, it was paused by the user. */
    const val FLAG_COMPLETE = 0
    const val FLAG_STOP = 1
    const val FLAG_PAUSE = 2

    interface PlayListener {
        fun onPause(flag: Int, pause: Boolean)

        fun onStart(fromCache: Boolean)

        fun onBufferingUpdate(mp: MediaPlayer?, percent: Int)
    }

    private var player: MediaPlayer? = null
    private var listener: PlayListener? = null

    /** Plays path (a file or URL), stopping what played before. */
    fun play(path: String?, completion: MediaPlayer.OnCompletionListener, playListener: PlayListener) {
        stop()
        release()
        listener = playListener
        try {
            val mp = MediaPlayer()
            player = mp
            mp.apply {
                setDataSource(path)
                setOnCompletionListener {
                    completion.onCompletion(it)
                    playListener.onPause(FLAG_COMPLETE, false)
                }
                setOnBufferingUpdateListener { mp, percent -> playListener.onBufferingUpdate(mp, percent) }
                prepare()
                start()
            }
            playListener.onStart(false)
        } catch (e: Exception) {
            LogUtil.e("play $path failed: ${e.message}")
            release()
            playListener.onPause(FLAG_STOP, false)
        }
    }

    fun pause(pause: Boolean, flag: Int) {
        val p = player ?: return
        if (p.isPlaying) p.pause()
        listener?.onPause(flag, pause)
    }

    /** Goes on with the paused clip. */
    fun resume(fromCache: Boolean) {
        val p = player ?: return
        p.start()
        listener?.onStart(fromCache)
    }

    fun stop() {
        val p = player ?: return
        if (p.isPlaying) p.stop()
        listener?.onPause(FLAG_STOP, false)
    }

    fun release() {
        player?.release()
        player = null
        listener = null
    }
}
