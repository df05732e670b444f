package com.quararen.base.config

import com.quararen.base.been.im.MsgBean
import com.quararen.im.been.ActionMsgBean

/** Room settings kept while the app runs. */
object DataConfig {
    private var repeatMode = 0

    /** Background-music order: 0 in order (wrapping), 1 random, 2 repeat the current track. */
    @JvmStatic
    fun getRepeatMode(): Int = repeatMode

    @JvmStatic
    fun setRepeatMode(mode: Int) {
        repeatMode = mode
    }

    /** The repeat mode as the music panel reads it (repeatConfig.getRepeatMode()) and as the player does (getPlayMode()). */
    val repeatConfig: DataConfig
        get() = this

    @JvmStatic
    fun getPlayMode(): Int = repeatMode

    /** Smash-egg wins are kept out of the room's chat while this is set. */
    var winningHidden = false

    /** 1 while teenager mode is on: no gifts may be sent. */
    private var teenagerMode = 0

    @JvmStatic
    fun getTeenagerMode(): Int = teenagerMode

    /** The making-friends messages and the paid top message seen while the app runs. */
    val commonMsgList = ArrayList<MsgBean>()
    var topMsg: MsgBean? = null

    /** The making-friends screen reads these as DataConfig.instance.commonMsgList and getTopMsgBean(). */
    val instance: DataConfig
        get() = this

    fun getTopMsgBean(): MsgBean? = topMsg

    /** The full-service gift messages seen while the app runs. */
    private val giftBroadcastList = ArrayList<ActionMsgBean>()

    @JvmStatic
    fun getGiftBroadcastList(): ArrayList<ActionMsgBean> = giftBroadcastList

    /** When the recharge gift pack was last offered in a room (ms); it is offered once a day. */
    private var lastGiftPackTime = 0L

    @JvmStatic
    fun getLastGiftPackTime(): Long = lastGiftPackTime

    @JvmStatic
    fun setLastGiftPackTime(time: Long) {
        lastGiftPackTime = time
    }

    /** The room's bottom buttons are hidden while this is set. */
    var hideBottomBtn = false

    /** Background-music volume, 0..100. */
    private var soundVolume = 100

    @JvmStatic
    fun getSoundVolume(): Int = soundVolume

    @JvmStatic
    fun setSoundVolume(volume: Int) {
        soundVolume = volume
    }
}

/** Before another track starts: stops the one playing when stop is set. */
fun resetMusicState(stop: Boolean) {
    if (stop) com.quararen.living.music.MusicManager.instance.stopMusic()
}

/** Red-packet split type 1: only its sender sees its total and who grabbed how much. */
const val SPLIT_TYPE_1 = "1"
