package com.galmeto.im.msg

import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/** A picture message: content is the picture to show (the thumbnail, or the original when asked for). */
class PicMessage(timMessage: V2TIMMessage, private val original: Boolean = false) : IMMessage<String>(timMessage) {

    constructor(path: String?, original: Boolean) :
            this(V2TIMManager.getMessageManager().createImageMessage(path), original)

    override val content: String
        get() {
            val want = if (original) V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN else V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB
            val images = timMessage.imageElem?.imageList ?: return ""
            return (images.firstOrNull { it.type == want } ?: images.firstOrNull())?.url ?: ""
        }

    override val msgType = MSG_PIC
}
