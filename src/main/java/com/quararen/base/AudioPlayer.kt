package com.quararen.base

import android.content.Context
import android.media.MediaPlayer

/** Plays one sound at a time (a URL or an asset); a new play stops the previous one. */
class AudioPlayer private constructor() {
    private var player: MediaPlayer? = null

    companion object {
        private val instance = AudioPlayer()

        @JvmStatic
        fun getInstance(): AudioPlayer = instance
    }

    /** The application context sounds are played in. */
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    /** Streams the URL; onComplete runs when it has played to the end or could not be played. */
    fun play(url: String?, onComplete: () -> Unit) {
        stop()
        val mp = MediaPlayer()
        player = mp
        mp.setOnPreparedListener { it.start() }
        mp.setOnCompletionListener {
            release(mp)
            onComplete()
        }
        mp.setOnErrorListener { _, _, _ ->
            release(mp)
            onComplete()
            true
        }
        mp.setDataSource(url)
        mp.prepareAsync()
    }

    /** Plays a sound file from the app's assets. */
    fun play(context: Context, assetName: String) {
        stop()
        val mp = MediaPlayer()
        player = mp
        context.assets.openFd(assetName).use { mp.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
        mp.setOnCompletionListener { release(mp) }
        mp.prepare()
        mp.start()
    }

    fun stop() {
        player?.release()
        player = null
    }

    private fun release(mp: MediaPlayer) {
        mp.release()
        if (player === mp) player = null
    }
}
