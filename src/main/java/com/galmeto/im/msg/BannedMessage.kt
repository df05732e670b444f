package com.galmeto.im.msg

import com.tencent.imsdk.v2.V2TIMManager

/** A group system notice, such as "您已被禁言", as the group's server pushed it. */
class BannedMessage(notice: String) :
    IMMessage<String>(V2TIMManager.getMessageManager().createCustomMessage(notice.toByteArray())) {

    override val content: String = notice

    override val msgType = MSG_SYSTEM

    /** The text to show for it. */
    val convShowContent: String?
        get() = content
}
