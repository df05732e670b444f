package com.quararen.im.parser

import com.quararen.im.been.C2CMsg
import com.tencent.imsdk.v2.V2TIMMessage

/** Turns a one-to-one IM message into the bean the C2C listeners get; null when it is none of its kind. */
fun interface C2cMsgParser {
    fun parse(msg: V2TIMMessage): C2CMsg?
}
