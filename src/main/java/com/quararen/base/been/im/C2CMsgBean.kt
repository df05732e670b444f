package com.quararen.base.been.im

import com.quararen.im.been.C2CMsg
import com.tencent.imsdk.v2.V2TIMSoundElem

/**
 * One private message as the chat list shows it. msgType: 1 text, 2 image, 3 sound, 4 face,
 * 5 custom. time is in seconds.
 */
class C2CMsgBean : C2CMsg() {
    var time: Long = 0
    var uniqueId: String? = null
    var read: Boolean = false
    /** read, as some callers name it. */
    var isRead: Boolean
        get() = read
        @JvmName("setIsRead") set(value) {
            read = value
        }
    var msgType: Int = 0
    var txtContent: String? = null
    var thumbnailImg: String? = null
    var originalImg: String? = null
    var width: Int = 0
    var height: Int = 0
    @JvmField
    var duration: Int = 0

    fun setDuration(duration: Int) {
        this.duration = duration
    }
    var element: V2TIMSoundElem? = null
    var soundPath: String? = null
    var emojiUrl: String? = null
    var customBean: C2CCustomBean? = null
    /** 1 while an own message is being sent. */
    var send_status: Int = 0
    /** Marks a pending own message so its send result finds it. */
    var tag: Long = 0
}
