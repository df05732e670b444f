/*
 * Implemented by the room. GiftFragment calls the click methods from its buttons, and calls
 * onLuckGiftResult, onChestGiftOpened and onInsufficientBalance from the outcomes of a send.
 */
package com.quararen.gift.listener

import com.galmeto.base.bean.user.UserInfoModel
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean

/** What the room's gift panel asks of the room. */
interface OnGiftListener {
    fun onChestGiftOpened(bean: OpenChestGiftBean)

    /**
     * bean is nullable here, though GiftFragment always passes the server's result.
     */
    fun onLuckGiftResult(bean: DiamondsBean?, gift: GiftItemBean, count: Int, otherId: String, otherName: String, userInfo: UserInfoModel)

    fun onChestExplainClick()

    fun onLuckRankClick()

    fun onLuckRecordClick()

    fun onChangeCoinClick()

    fun onRechargeClick()

    fun onInsufficientBalance()

    fun onNobleClick()
}
