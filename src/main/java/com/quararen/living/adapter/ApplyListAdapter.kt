/*
 * Binds each applicant's UserInfo into a row with avatar, "ID:" plus uid, and nickname, and hands
 * taps on its deny and agree buttons to the host screen.
 */
package com.quararen.living.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.R

/**
 * 申请列表
 */
class ApplyListAdapter(data: ArrayList<UserInfo>) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.chatting_item_apply, data) {
    override fun convert(helper: BaseViewHolder, bean: UserInfo) {
        ImgUtil.loadImage(helper.itemView.context, bean.avatar, helper.itemView.findViewById<CircleImage>(R.id.user_icon)) //加载头像
        helper.itemView.findViewById<TextView>(R.id.user_age).text = "ID:${bean.uid}"
        helper.itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname
        // Both buttons go to the adapter's item-child click listener, so the host tells deny from
        // agree by view id and decides what the tap does.
        helper.addOnClickListener(R.id.deny_btn)
            .addOnClickListener(R.id.agree_btn)
    }


}
