package com.quararen.base.been.im

/** A room message telling of a gift (msg.giftBean) from one user to another. */
class MsgGiftMsg : MsgBean()
