package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean

/** A room message telling of a gift (msg.giftBean) from one user to another. */
class MsgGiftMsg : MsgBean() {
    val giftBean: GiftItemBean get() = msg?.giftBean ?: GiftItemBean()
}
