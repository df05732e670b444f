package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean

/** A room message telling of a gift (giftBean, also msg.giftBean) from one user to another. */
class MsgGiftMsg : MsgBean() {
    var giftBean: GiftItemBean = GiftItemBean()
}
