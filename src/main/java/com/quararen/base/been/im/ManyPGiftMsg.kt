package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean

/** A room message telling of a gift sent to several users (msg.toUsers). */
class ManyPGiftMsg : MsgBean() {
    var giftBean: GiftItemBean = GiftItemBean()
}
