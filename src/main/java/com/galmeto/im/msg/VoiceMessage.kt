package com.galmeto.im.msg

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/** A voice message: content is the recorded file, duration its length in seconds. */
class VoiceMessage(timMessage: V2TIMMessage) : IMMessage<String>(timMessage) {

    constructor(path: String, duration: Long) :
            this(V2TIMManager.getMessageManager().createSoundMessage(path, duration.toInt()))

    override val content: String
        get() = timMessage.soundElem?.path ?: ""

    override val msgType = MSG_VOICE

    val duration: Int
        get() = timMessage.soundElem?.duration ?: 0
}
