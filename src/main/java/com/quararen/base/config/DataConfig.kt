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

    /** Smash-egg wins are kept out of the room's chat while this is set. */
    var winningHidden = false

    /** 1 while teenager mode is on: no gifts may be sent. */
    private var teenagerMode = 0

    @JvmStatic
    fun getTeenagerMode(): Int = teenagerMode

    /** The making-friends messages and the paid top message seen while the app runs. */
    val commonMsgList = ArrayList<MsgBean>()
    var topMsg: MsgBean? = null

    /** The full-service gift messages seen while the app runs. */
    private val giftBroadcastList = ArrayList<ActionMsgBean>()

    @JvmStatic
    fun getGiftBroadcastList(): ArrayList<ActionMsgBean> = giftBroadcastList
}

/** Red-packet split type 1: only its sender sees its total and who grabbed how much. */
const val SPLIT_TYPE_1 = "1"
