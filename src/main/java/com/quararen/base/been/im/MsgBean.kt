package com.quararen.base.been.im

/** A room message: userAction is a MsgType value, msg what was said or sent and by whom. */
open class MsgBean {
    var userAction: Int? = null
    var msg: Msg? = null
}
