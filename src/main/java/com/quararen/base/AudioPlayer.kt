package com.quararen.base

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import java.io.File

/**
 * Plays one sound at a time (a URL or an asset); a new play stops the previous one. Also records voice
 * messages: startRecord, then stopRecord hands the result to startRecord's callback (path, duration in ms).
 */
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
        try {
            mp.setDataSource(url)
            mp.prepareAsync()
        } catch (e: Exception) {
            release(mp)
            onComplete()
        }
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

    private var recorder: MediaRecorder? = null
    private var recordStart = 0L
    private var onRecorded: ((Boolean) -> Unit)? = null

    /** The last recording's file. */
    var path: String = ""
        private set

    /** The last recording's length in ms (0 when it failed). */
    var duration: Int = 0
        private set

    /** Records from the microphone until stopRecord; onRecorded then hears whether it worked. */
    fun startRecord(onRecorded: (Boolean) -> Unit) {
        stopPlay()
        releaseRecorder()
        this.onRecorded = onRecorded
        duration = 0
        path = File(context?.cacheDir, "voice_${System.currentTimeMillis()}.m4a").path
        try {
            recorder = MediaRecorder().also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(path)
                prepare()
                start()
            }
            recordStart = System.currentTimeMillis()
        } catch (e: Exception) {
            releaseRecorder()
            this.onRecorded = null
            onRecorded(false)
        }
    }

    fun stopRecord() {
        val r = recorder ?: return
        val done = onRecorded
        onRecorded = null
        val ok = try {
            r.stop()
            true
        } catch (e: Exception) {
            false
        }
        duration = if (ok) (System.currentTimeMillis() - recordStart).toInt() else 0
        releaseRecorder()
        done?.invoke(ok)
    }

    fun stopPlay() = stop()

    /** Ends playing and recording. */
    fun release() {
        stop()
        releaseRecorder()
        onRecorded = null
    }

    private fun releaseRecorder() {
        recorder?.release()
        recorder = null
    }

    private fun release(mp: MediaPlayer) {
        mp.release()
        if (player === mp) player = null
    }
}
