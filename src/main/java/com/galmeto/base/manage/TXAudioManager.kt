/*
 * Controls background music and voice effects through one shared TXAudioEffectManager, which must
 * be assigned to mAudioEffectManager before any method uses it. handleBGM starts a track, using
 * its list position as the SDK music id, and attaches a BGMListener whose completion callback runs
 * playNextMusic to pick the next track from the list given to setMusicList. The flags mIsPlaying,
 * mIsPause and mIsPlayEnd decide whether pauseBGM and resumeBGM act, and events go to the one
 * registered OnMusicCallBack, if any.
 */
package com.galmeto.base.manage

import com.quararen.base.been.MusicBean
import com.quararen.base.config.DataConfig
import com.quararen.living.music.OnMusicCallBack
import com.tencent.liteav.audio.TXAudioEffectManager
import java.util.Random

object TXAudioManager {
    /**
     * Pitch applied to each track handleBGM starts; fixed at zero.
     */
    private val mPitch = 0f
    /**
     * -1 until handleBGM first runs; afterwards the id, equal to the list position, of the latest
     * started track.
     */
    private var mBGMId = -1
    var mIsPlaying = false

    fun setMicVoice(progress: Int) {
        mAudioEffectManager.setVoiceCaptureVolume(progress)
    }

    /**
     * Kept so that handleBGM applies the last chosen volume to later tracks as well as the current
     * one.
     */
    private var mBGMVolume = 100
    fun setMusicVoice(progress: Int) {
        this.mBGMVolume = progress
        if (mBGMId != -1) {
            mAudioEffectManager.setMusicPlayoutVolume(mBGMId, progress)
            mAudioEffectManager.setMusicPublishVolume(mBGMId, progress)
        }
    }

    /**
     * 音效类型
     */
    fun setVoiceChangerType(type: Int) {
        mAudioEffectManager.setVoiceChangerType(translateChangerType(type))
    }

    /**
     * Codes 0 to 11 map to the enum entry of the same number, e.g. 7 to type 7; any other, such as
     * 12, gives type 0.
     */
    private fun translateChangerType(type: Int): TXAudioEffectManager.TXVoiceChangerType {
        var result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0
        when (type) {
            AUDIO_VOICECHANGER_TYPE_0 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0
            AUDIO_VOICECHANGER_TYPE_1 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_1
            AUDIO_VOICECHANGER_TYPE_2 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_2
            AUDIO_VOICECHANGER_TYPE_3 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_3
            AUDIO_VOICECHANGER_TYPE_4 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_4
            AUDIO_VOICECHANGER_TYPE_5 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_5
            AUDIO_VOICECHANGER_TYPE_6 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_6
            AUDIO_VOICECHANGER_TYPE_7 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_7
            AUDIO_VOICECHANGER_TYPE_8 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_8
            AUDIO_VOICECHANGER_TYPE_9 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_9
            AUDIO_VOICECHANGER_TYPE_10 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_10
            AUDIO_VOICECHANGER_TYPE_11 -> result = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_11
            else -> {}
        }
        return result
    }

    /**
     * 播放歌曲
     * @param position
     * @param model
     */
    fun handleBGM(position: Int, model: MusicBean) {
        // Stops the earlier track first, so the previous id does not keep playing alongside the
        // new one.
        if (mBGMId != -1) {
            mAudioEffectManager.stopPlayMusic(mBGMId)
        }

      curMusic = model
        // The position doubles as the SDK music id, so the pitch, volume, observer and later pause
        // or resume calls all address this index.
        mBGMId = position
        mAudioEffectManager.setMusicPitch(position, mPitch)
        mAudioEffectManager.setMusicPlayoutVolume(position, mBGMVolume)
        mAudioEffectManager.setMusicPublishVolume(position, mBGMVolume)
        val param = TXAudioEffectManager.AudioMusicParam(position, model.url)
        // Set so the track goes into the published stream, which the publish volume above
        // controls.
        param.publish = true
        mAudioEffectManager.startPlayMusic(param)
        // A fresh observer is attached under the new id; its completion callback drives the
        // automatic advance.
        mBGMPlayListenr = BGMListener()
        mAudioEffectManager.setMusicObserver(mBGMId, mBGMPlayListenr)
        mIsPlaying = true
        mIsPause = false
        mIsPlayEnd = false
        mMusicCallBack?.onPlay(model)
    }

    private var mIsPlayEnd = true
    private var mIsPause = false
    private var  mMusicCallBack: OnMusicCallBack? = null
    /**
     * Picks the next track by the mode from DataConfig.getRepeatMode(): 0 goes to the next in order and
     * wraps (3 tracks, at index 2 gives index 0), 1 picks at random and may repeat, 2 repeats the
     * current track, any other value stops. curMusic must be set, or the !! throws.
     */
    fun playNextMusic() {
        // Index of the current element; forEach is inline, so each return below leaves
        // playNextMusic after the first track whose id matches, and nothing plays if no id
        // matches.
        var i = 0
        mMusicList.forEach {
            if (it.id == curMusic!!.id) {
                when (DataConfig.getRepeatMode()) {
                    0 -> {
                        if (i + 1 >= mMusicList.size) {
                            handleBGM(0, mMusicList[0])
                        } else {
                            handleBGM(i + 1, mMusicList[i + 1])
                        }
                        return
                    }
                    1 -> {
                        // Gives 0 to size minus 1; the list is not empty here, since the loop
                        // reached an element.
                        val random = Random().nextInt(mMusicList.size)
                        handleBGM(random, mMusicList[random])
                        return
                    }
                    2 -> {
                        handleBGM(i, it)
                        return
                    }
                    else -> return
                }
            }
            i++
        }

    }
    fun pauseBGM() {
        if (!mIsPlaying) {
            return
        }

        mAudioEffectManager.pausePlayMusic(mBGMId)
        mIsPlaying = false
        mMusicCallBack?.onPauseMusic()

    }
    private var curMusic : MusicBean? = null
    private var mBGMPlayListenr: BGMListener? = null
    const val AUDIO_VOICECHANGER_TYPE_0 = 0
    const val AUDIO_VOICECHANGER_TYPE_1 = 1
    const val AUDIO_VOICECHANGER_TYPE_2 = 2
    const val AUDIO_VOICECHANGER_TYPE_3 = 3
    const val AUDIO_VOICECHANGER_TYPE_4 = 4
    const val AUDIO_VOICECHANGER_TYPE_5 = 5
    const val AUDIO_VOICECHANGER_TYPE_6 = 6
    const val AUDIO_VOICECHANGER_TYPE_7 = 7
    const val AUDIO_VOICECHANGER_TYPE_8 = 8
    const val AUDIO_VOICECHANGER_TYPE_9 = 9
    const val AUDIO_VOICECHANGER_TYPE_10 = 10
    const val AUDIO_VOICECHANGER_TYPE_11 = 11
    lateinit var mAudioEffectManager: TXAudioEffectManager

    private var mMusicList: ArrayList<MusicBean> = arrayListOf()

    private class BGMListener : TXAudioEffectManager.TXMusicPlayObserver {
        override fun onStart(id: Int, errCode: Int) {

        }

        override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
            // Milliseconds are narrowed to Int, which holds positions up to about 24 days.
            mMusicCallBack?.progress(curPtsMS.toInt())

        }

        override fun onComplete(id: Int, errCode: Int) {
            // Marking the end before playNextMusic keeps resumeBGM from acting until handleBGM
            // resets the flags.
            mIsPlayEnd = true
            mIsPlaying = false
            mMusicCallBack?.closeMusic()
            playNextMusic()

        }
    }


    /**
     * 监听
     */
    fun registerMusic(musicCallBack: OnMusicCallBack) {
        mMusicCallBack = musicCallBack

    }
    fun removeMusic(model : MusicBean) {
        mMusicCallBack?.onRemove(model)
    }
    fun unregisterMusic() {
        mMusicCallBack = null

    }

    fun resumeBGM() {
        // Resumes only a track that was started, has not finished and is not currently playing;
        // after onComplete this does nothing.
        if (!mIsPlayEnd && !mIsPlaying && !mIsPause){
            mAudioEffectManager.resumePlayMusic(mBGMId)
            mIsPlaying = true
            mMusicCallBack?.onResumeMusic()

        }


    }

    fun stopPlay() {
        mAudioEffectManager.stopPlayMusic(mBGMId)

    }

    fun setMusicList(musicList: ArrayList<MusicBean>) {
        // Keeps the caller's list object itself, so later changes to it affect which track
        // playNextMusic picks.
        this.mMusicList = musicList

    }

    fun getCurMusic(): MusicBean? {
        return curMusic
    }


}
