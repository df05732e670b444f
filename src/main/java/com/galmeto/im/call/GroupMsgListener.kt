package com.galmeto.im.call

import com.galmeto.im.msg.IMMessage

/** Hears the messages of the groups it was added for. */
interface GroupMsgListener {
    fun receiveGroupMsg(msg: IMMessage<*>?, groupId: String?)
}
