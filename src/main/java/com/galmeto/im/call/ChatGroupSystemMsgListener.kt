package com.galmeto.im.call

import com.galmeto.im.msg.IMMessage

/** Hears the system messages (such as a ban notice) of the groups it was added for. */
interface ChatGroupSystemMsgListener {
    fun receiveChatGroupSystemMsg(msg: IMMessage<*>?, groupId: String?)
}
