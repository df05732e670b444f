/*
 * Records microphone audio to an MPEG-4/AAC file in the cache directory and plays it back through
 * PlayEngine, reporting whole seconds and a RecordStatus to optional listeners. A normal pass
 * moves status from waiting to recording, then to recorded or back to waiting if the clip is too
 * short or fails, then between playing and stopplay. reset and discardRecording set it back to
 * waiting. timeHandler posts a tick every second while status is recording or playing, and the
 * ticks end on their own once status changes. The handler uses the looper of the constructing
 * thread, so the helper must be created on a thread that has one, such as the main thread.
 */
package com.galmeto.chatinput.voice

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.quararen.c2cmsg.chatroom.voice.PlayEngine
import com.quararen.logger.LogUtil
import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class RecorderHelper {
    /**
     * What values used to tell the recording tick from the playback tick on timeHandler.
     */
    private val recordMsg = 12321
    private val playMsg = 12311
    companion object {
        private const val TAG = "RecorderHelper"

        @Throws(IOException::class)
        private fun readFileBytes(file: File): ByteArray? {
            val raf = RandomAccessFile(file, "r")
            try {
                // The length is narrowed to Int; if narrowing changes it, the file cannot fit in
                // one array and IOException is thrown, which readRecordedBytes turns into null.
                val longlen = raf.length()
                val len = longlen.toInt()
                if (len.toLong() != longlen) throw IOException("File size >= 2 GB")
                val data = ByteArray(len)
                raf.readFully(data)

                return data
            } finally {
                raf.close()
            }
        }
    }

    /**
     * Set only by stopRecording, in milliseconds.
     */
    var recordDuration: Long = 0
        private set

    private var recorder: MediaRecorder? = null
    /**
     * Recordings shorter than this end in waiting rather than recorded.
     */
    var minRecordDuration: Int = 1000
    /**
     * The recording tick stops recording once the elapsed time exceeds this.
     */
    var maxRecordDuration: Int = 60 * 1000
    var isRecording = false
        private set
    /**
     * Unique per instance through the timestamp in the name.
     */
    var filePath: String = ""
    var progressListener: ((Int) -> Unit)? = null
    var statusListener: ((RecordStatus) -> Unit)? = null
    var status = RecordStatus.waiting
        private set
    private var recordStartTime = 0L
    private var playStartTime = 0L


    init {
        // Deleting first removes any file already at this path.
        filePath = FileConstants.CACHE_DIR + "tempAudio_" + System.currentTimeMillis() + ".mp4"
        FileUtil.deleteFile(filePath)
    }

    private val timeHandler = object : Handler() {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (msg.what == recordMsg && status == RecordStatus.recording) {
                // Progress is elapsed time in whole seconds: 61 500 ms reports 61, and because
                // that is over 60 000, recording stops first. The next tick finds status changed
                // and does not post again.
                val l = System.currentTimeMillis() - recordStartTime
                if (l > maxRecordDuration) {
                    stopRecording()
                }
                progressListener?.invoke((l / 1000).toInt())
                sendEmptyMessageDelayed(recordMsg, 1000)
            }
            if (msg.what == playMsg && status == RecordStatus.playing) {
                // Measured from playStartTime, which only startPlay sets.
                progressListener?.invoke(((System.currentTimeMillis() - playStartTime) / 1000).toInt())
                sendEmptyMessageDelayed(playMsg, 1000)
            }
        }
    }

    /**
     * 丢弃录制结果
     */
    fun discardRecording() {
        try {
            isRecording = false
            recorder?.let {
                // A failing stop is swallowed so reset, release and the file deletion still run.
                // The file is deleted only when a recorder exists.
                runCatching { it.stop() }
                it.reset()
                it.release()
                FileUtil.deleteFile(filePath)
            }
            status = RecordStatus.waiting
            statusListener?.invoke(status)
            recordDuration = 0
            recorder = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun startRecording() {
        if (isRecording) {
            // A recorder that is still recording is released without stop, and its output path is
            // reused by the new one.
            recorder!!.release()
            recorder = null
        }
        recorder = MediaRecorder()
        recorder?.let {
            it.setAudioSource(MediaRecorder.AudioSource.MIC)
            it.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            it.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            it.setOutputFile(filePath)
            // The start time is taken before prepare, so prepare time counts toward the duration.
            recordStartTime = System.currentTimeMillis()
            try {
                it.prepare()
                it.start()
                isRecording = true
                status = RecordStatus.recording
                statusListener?.invoke(status)
                timeHandler.sendEmptyMessageDelayed(recordMsg, 1000)
            } catch (e: Exception) {
                // On failure the tick is cancelled, the recorder is released and status goes back
                // to waiting.
                timeHandler.removeMessages(recordMsg)
                it.release()
                recorder = null
                status = RecordStatus.waiting
                statusListener?.invoke(status)
                LogUtil.tag(TAG).e(e, "prepare() failed")
            }
        }
    }

    fun stopPlaying() {
        // stopPlaying does nothing unless status is playing, so reset can call it from any state.
        if (status != RecordStatus.playing) {
            return
        }
        PlayEngine.stop()
        status = RecordStatus.stopplay
        statusListener?.invoke(status)
    }

    fun stopRecording() {
        // Without a recorder this returns at once, so a second call, from the timer or the user,
        // changes nothing.
        if (recorder == null) return
        recordDuration = System.currentTimeMillis() - recordStartTime
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data has arrived, which
            // very short takes risk, so it is skipped at 1000 ms or less. reset and release still
            // run.
            if (recordDuration > 1000) {
                recorder!!.stop()
            }
            recorder!!.reset()
            recorder!!.release()
            recorder = null
            isRecording = false
            // With the default minimum of 1000, an 800 ms take ends in waiting and a 1500 ms take
            // in recorded.
            if (recordDuration >= minRecordDuration) {
                status = RecordStatus.recorded
                statusListener?.invoke(status)
            } else {
                status = RecordStatus.waiting
                statusListener?.invoke(status)
            }
        } catch (e: Exception) {
            status = RecordStatus.waiting
            statusListener?.invoke(status)
            LogUtil.tag(TAG).e(e, "release() failed")
        }
    }

    fun startPlay() {
        if (TextUtils.isEmpty(filePath)) return
        playStartTime = System.currentTimeMillis()
        // Status becomes playing only when onStart fires, so stopPlaying before that does nothing.
        PlayEngine.play(
            filePath,
            TryPlayCallback(),
            object : PlayEngine.PlayListener {
                override fun onPause(flag: Int, pause: Boolean) {
                    // Any pause moves status to stopplay, which also stops the playback tick.
                    status = RecordStatus.stopplay
                    statusListener?.invoke(status)
                }

                override fun onStart(fromCache: Boolean) {
                    status = RecordStatus.playing
                    statusListener?.invoke(status)
                    timeHandler.sendEmptyMessageDelayed(playMsg, 1000)
                }

                override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {

                }
            }
        )
    }

    fun resumePlay() {
        PlayEngine.resume(true)
        status = RecordStatus.playing
        statusListener?.invoke(status)
        // Pending ticks are removed first so that resuming twice does not run two tick chains.
        timeHandler.removeMessages(playMsg)
        timeHandler.sendEmptyMessageDelayed(playMsg, 1000)
    }

    /*
        读取原始bytes数据
     */
    fun readRecordedBytes(): ByteArray? {
        // A missing file or an oversized file gives null, not an exception.
        return try {
            readFileBytes(File(filePath))
        } catch (ex: IOException) {
            LogUtil.tag(TAG).e(ex, "read file error")
            null
        }
    }

    fun reset() {
        stopPlaying()
        recordDuration = 0
        // After this, startPlay returns at once until filePath is assigned again.
        filePath = ""
        status = RecordStatus.waiting
        statusListener?.invoke(status)
    }

    fun getRecordDurationSeconds(): Long {
        // Integer division: 1999 ms gives 1.
        return recordDuration / 1000
    }

    enum class RecordStatus() {
        waiting,//等待录制
        recording,//录制中
        recorded,//录制完成(可以播放了)
        playing,//播放中
        stopplay//停止播放中
    }
}
