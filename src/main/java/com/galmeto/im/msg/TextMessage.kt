package com.galmeto.im.msg

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.json.JSONObject

class TextMessage(timMessage: V2TIMMessage) : IMMessage<String>(timMessage) {

    constructor(text: String) : this(V2TIMManager.getMessageManager().createTextMessage(text))

    override val content: String
        get() = timMessage.textElem?.text ?: ""

    override val msgType = MSG_TEXT

    /** A private chat text is the JSON of the chat screens (with its "content"); other texts are signals. */
    @get:JvmName("privateMsg")
    val isPrivateMsg: Boolean
        get() = try {
            JSONObject(content).has("content")
        } catch (e: Exception) {
            false
        }

    fun isPrivateMsg() = isPrivateMsg
}
