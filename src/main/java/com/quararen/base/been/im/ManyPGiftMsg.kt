package com.quararen.base.been.im

/** A room message telling of a gift sent to several users (msg.toUsers). */
class ManyPGiftMsg : MsgBean()
