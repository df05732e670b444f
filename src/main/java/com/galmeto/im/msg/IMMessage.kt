package com.galmeto.im.msg

import com.tencent.imsdk.v2.V2TIMMessage

/** A chat message of the chat screens over the IM message it is sent as or was received as. */
abstract class IMMessage<T>(val timMessage: V2TIMMessage) {

    /** What the message holds: the text, or the file of a voice or picture. */
    abstract val content: T

    /** MSG_TEXT, MSG_VOICE, MSG_PIC or MSG_SYSTEM. */
    abstract val msgType: Int

    /** Whether the signed-in user has seen it here. */
    var hasRead = false
        private set

    fun buildTimMsg(): V2TIMMessage = timMessage

    val isSelf: Boolean
        get() = timMessage.isSelf

    /** The sender's IM user id. */
    val sender: String
        get() = timMessage.sender ?: ""

    /** 1 one-to-one, 2 group. */
    val convType: Int
        get() = if (timMessage.groupID == null) 1 else 2

    fun setRead() {
        hasRead = true
    }

    companion object {
        const val MSG_TEXT = 1
        const val MSG_VOICE = 2
        const val MSG_PIC = 3
        const val MSG_SYSTEM = 4
    }
}
