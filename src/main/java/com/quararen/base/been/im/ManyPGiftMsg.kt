package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean

/** A room message telling of a gift (msg.giftBean) sent to several users (msg.toUsers). */
class ManyPGiftMsg : MsgBean() {
    val giftBean: GiftItemBean get() = msg?.giftBean ?: GiftItemBean()
}
