package com.galmeto.im.call

import com.galmeto.im.msg.IMMessage

/** Hears every one-to-one message the signed-in user receives. */
interface C2CPrivateListener {
    fun receivePrivateMsg(msg: IMMessage<*>?)
}
