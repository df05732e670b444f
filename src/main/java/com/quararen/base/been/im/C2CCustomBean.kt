package com.quararen.base.been.im

/** The JSON body of a custom private message: the message type to show it as, and its text. */
class C2CCustomBean {
    var realMsgType: Int = 5
    var content: String? = null
}
