/*
 * Holds one shared background-music player for an audio room. It keeps the current track, a play
 * list and a playing flag, drives AudioRoomManager's audio mixing, and reports each change to one
 * music callback and one icon listener. Starting or resuming is refused with a toast while the
 * room session's userStatus is 2. playNextMusic picks a track from musicList by the stored play
 * mode and passes it to playMusic.
 */
package com.quararen.living.music

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.MusicBean
import com.quararen.base.config.DataConfig
import com.quararen.base.utils.ToastUtil
import com.quararen.ut.helper.ActivityManager
import java.util.Random

class MusicManager {

    /**
     * Each slot holds a single listener. A set call replaces any earlier one, and the clear calls
     * null it so later notifications are skipped.
     */
    private var musicCallBack: OnMusicCallBack? = null
    private var musicIconListener: OnMusicIconListener? = null


    private var playing = false

    val isPlaying: Boolean
        get() = this.playing


    /**
     * Only the play methods set this, and stopMusic resets it to null, so a later playNextMusic
     * does nothing.
     */
    var currentMusic: MusicBean? = null
        private set
    var musicList = ArrayList<MusicBean>()

    companion object {
        // Created once on first access, under a lock. instanceLazy and getInstanceLazy return this
        // same object.
        val instance: MusicManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MusicManager() }

        // The JvmName keeps this getter apart from getInstanceLazy on the JVM, where both would
        // otherwise have the same signature.
        @get:JvmName("instanceLazy")
        val instanceLazy: MusicManager
            get() = instance

        fun getInstanceLazy(): MusicManager = instance
    }

    fun getVolume(): Int {
        return DataConfig.getSoundVolume()
    }

    fun setVolume(volume: Int) {
        // The level is stored before it is applied to the mixer, and getVolume reads the stored
        // value.
        DataConfig.setSoundVolume(volume)
        AudioRoomManager.setBGMVolume(volume)
    }

    fun resumeMusic() {
        // The check runs before any state changes, so a refused call leaves playing and the
        // listeners untouched. roomSession must be non-null or this throws.
        if (AudioRoomManager.roomSession!!.userStatus == 2) {
            ToastUtil.showToast(ActivityManager.get().currentActivity(), "\u60a8\u5df2\u88ab\u7981\u9ea6")
            return
        }
        playing = true
        AudioRoomManager.resumeAudioMixing()
        musicCallBack?.onResumeMusic()
        musicIconListener?.onPlayStateChanged(isPlaying)
    }


    fun stopMusic() {
        playing = false
        AudioRoomManager.stopAudioMixing()
        musicCallBack?.closeMusic()
        musicIconListener?.onPlayStateChanged(isPlaying)
        musicIconListener?.closeMusic()
        currentMusic = null
    }

    fun clearMusicCallBack() {
        musicCallBack = null
    }

    fun clearMusicIconListener() {
        musicIconListener = null
    }

    fun setMusicCallBack(musicCallBack: OnMusicCallBack) {
        this.musicCallBack = musicCallBack
    }

    fun setMusicIconListener(musicCallBack: OnMusicIconListener) {
        this.musicIconListener = musicCallBack
    }

    fun playNextMusic() {
        //无播放音乐跳出
        if (null == currentMusic) return
        for ((index, musicBean) in musicList.withIndex()) {
            // Tracks are matched by id. If the current id is not in musicList, nothing plays.
            if (musicBean.id == currentMusic!!.id) {
                when (DataConfig.getPlayMode()) {
                    //列表循环
                    0 -> {
                        //当前播放的是最后一个
                        if (index + 1 >= musicList.size) {
                            playMusic(musicList[0])
                        } else {
                            playMusic(musicList[index + 1])
                        }
                    }
                    //随机循环
                    1 -> {
                        // The index can be anything from 0 to size - 1, so the same track may be
                        // picked again.
                        playMusic(musicList[Random().nextInt(musicList.size)])
                    }
                    //单曲循环
                    2 -> {
                        playMusic(musicBean)
                    }
                }
                // A play mode other than 0, 1 or 2 reaches this return without playing anything.
                return
            }
        }
    }

    fun playMusic(musicBean: MusicBean) {
        if (AudioRoomManager.roomSession!!.userStatus == 2) {
            ToastUtil.showToast(ActivityManager.get().currentActivity(), "\u60a8\u5df2\u88ab\u7981\u9ea6")
            return
        }
        currentMusic = musicBean
        playing = true
        AudioRoomManager.startAudioMixing(musicBean.url)
        musicCallBack?.onPlay(musicBean)
        musicIconListener?.onPlayStateChanged(isPlaying)
    }

    fun playMusicBean(musicBean: MusicBean) {
        if (AudioRoomManager.roomSession!!.userStatus == 2) {
            ToastUtil.showToast(ActivityManager.get().currentActivity(), "\u60a8\u5df2\u88ab\u7981\u9ea6")
            return
        }
        currentMusic = musicBean
        playing = true
        AudioRoomManager.startAudioMixing(musicBean.url)
        musicCallBack?.onPlay(musicBean)
        musicIconListener?.onPlayStateChanged(isPlaying)
    }

    fun pauseMusic() {
        playing = false
        AudioRoomManager.pauseAudioMixing()
        musicCallBack?.onPauseMusic()
        musicIconListener?.onPlayStateChanged(isPlaying)
    }

    fun removeMusic(pos: Int) {
        // pos must be a valid index into musicList or the lookup throws. The list itself is not
        // changed here.
        musicCallBack?.onRemove(musicList[pos])
        musicIconListener?.closeMusic()
    }

}
