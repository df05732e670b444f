/*
 * Binds each luck-ranking row. The top three positions show a rank image picked by drawable level,
 * and later positions show a numbered text label. Every row also shows the avatar, the nickname
 * and a price whose currency word depends on the logged-in user's authorization status.
 */
package com.quararen.living.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.LuckRankBean
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.R

/**
 * 幸运排行适配器
 */
class LuckRankAdapter : BaseQuickAdapter<LuckRankBean, BaseViewHolder>(R.layout.chatting_item_luck_ranking) {
    override fun convert(helper: BaseViewHolder, item: LuckRankBean) {
        when {
            // adapterPosition is zero-based, so positions 0, 1 and 2 use the image. Both views are
            // set on every bind because a recycled holder may still carry the other state.
            helper.adapterPosition <= 2 -> {
                helper.itemView.findViewById<ImageView>(R.id.rank_iv).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.rank_tv).visibility = View.GONE
                // The drawable level is the raw position, e.g. position 1 selects level 1.
                helper.itemView.findViewById<ImageView>(R.id.rank_iv).setImageLevel(helper.adapterPosition)
            }
            else -> {
                helper.itemView.findViewById<ImageView>(R.id.rank_iv).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.rank_tv).visibility = View.VISIBLE
                // Converts to a one-based rank, e.g. position 3 shows "4.".
                helper.itemView.findViewById<TextView>(R.id.rank_tv).text = "${helper.adapterPosition + 1}."
            }
        }

        ImgUtil.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<CircleImage>(R.id.header_iv))
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.nickname
        // The suffix follows authorize_status: true appends "钻石", false appends "幸运币". The !!
        // throws a NullPointerException if getUserInfo returns null.
        helper.itemView.findViewById<TextView>(R.id.price_tv).text = "${item.price}${if (UserInfoManager.getUserInfo()!!.authorize_status) "钻石" else "幸运币"}"
    }
}
