package com.quararen.gift.listener

import com.galmeto.base.bean.user.UserInfoModel
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean

/** What became of a gift sent in a room (SendGiftVm.sendGift). */
interface OnSendGiftListener {
    /** A gift (lucky kind) to one user: the server's result, the gift, how many, to whom, and the sender. */
    fun onSendSingleGiftSuccess(data: DiamondsBean, gift: GiftItemBean, num: Int, toUserId: String, toNickname: String?, me: UserInfoModel?)

    fun onSendGiftSuccess(data: DiamondsBean)

    /** Refused, for want of diamonds. */
    fun onSendFail()

    fun onSendGuardGiftSuccess(giftId: Int, res: DiamondsBean)

    fun onSendNobleGiftSuccess(res: DiamondsBean)

    fun onSendPackGiftSuccess(count: Int, gift: GiftItemBean, res: DiamondsBean)

    fun onOpenChestSuccess(bean: OpenChestGiftBean, gift: GiftItemBean)
}
