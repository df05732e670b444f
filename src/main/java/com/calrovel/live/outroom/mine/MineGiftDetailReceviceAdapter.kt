/*
 * Binds one row of the gift detail list in the item_gift_detail_recivice layout, filling it from a
 * GiftDetailBean.ListBean.
 */
package com.calrovel.live.outroom.mine

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.utils.GlideHelper

class MineGiftDetailReceviceAdapter : BaseQuickAdapter<GiftDetailBean.ListBean, BaseViewHolder>(R.layout.item_gift_detail_recivice,ArrayList()) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: GiftDetailBean.ListBean) {
        GlideHelper.loadCircle(helper.getView(R.id.ivHeadImg),comment.avatar)
        helper.setText(R.id.tvNickname,comment.nickname)
        helper.setText(R.id.tvUserID,"ID: "+comment.uid)
        // The label joins grab_name, "*", num and a fixed suffix, so grab_name "Rose" with num 3
        // starts with "Rose*3".
        helper.setText(R.id.tvGiftName,comment.grab_name+ "*"+comment.num +",价值")
        helper.setText(R.id.tvGiftPrice,comment.price)
        val time=comment.time
        // Splits time at single spaces: the first piece goes to tvMonth and the second to tvTime.
        // time must therefore hold at least one space, and any pieces after the second are
        // dropped.
        val list=time.split(" ")
        helper.setText(R.id.tvMonth,list[0])
        helper.setText(R.id.tvTime,list[1])
    }
}
