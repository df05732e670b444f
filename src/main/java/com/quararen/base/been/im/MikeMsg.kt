package com.quararen.base.been.im

/** The REFRESH_MIKE room message: msg.mikeBean holds the charm snapshot. */
class MikeMsg : MsgBean()
