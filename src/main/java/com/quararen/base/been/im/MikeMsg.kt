package com.quararen.base.been.im

import com.quararen.base.been.MikeBean

/** The REFRESH_MIKE room message: msg.mikeBean holds the charm snapshot. */
class MikeMsg : MsgBean() {
    /** msg.mikeBean; an empty snapshot when the message carries none. */
    val mikeBean: MikeBean
        get() = msg?.mikeBean ?: MikeBean()
}
