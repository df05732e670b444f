/*
 * Binds LiveModel rows into item_live_chat cells for a two-column grid of live rooms. Each bind
 * sizes the cover frame from the screen width and loads the cover image. It then sets the top-rank
 * badge, the address, the lock icon and the host name.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

import java.util.ArrayList

class LiveChatAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_chat, ArrayList()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        val llp = holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // The width is half the screen minus a 9dp gap. For example, a 1080 px screen where dip2px
        // gives 27 yields 513 px wide and 513 / 3 * 4 = 684 px high, a 3:4 cover. Integer division
        // runs before the multiply, so 514 would also give 684.
        val itemWidth = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
        llp.width = itemWidth
        llp.height = itemWidth / 3 * 4
        // Reassigning the mutated params makes the frame request a new layout with the computed
        // size.
        holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams = llp
        GlideHelper.loadImage(holder.getView(R.id.live_cover), comment.cover)
        // topPK 0 hides the badge, because setGone(id, false) means GONE. Values 1 to 3 make it
        // visible with the matching first, second or third place drawable.
        when (comment.topPK) {
            0 -> {
                holder.setGone(R.id.ivPKTop, false)
            }
            1 -> {
                holder.setVisible(R.id.ivPKTop, true)
                holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no1)
            }
            2 -> {
                holder.setVisible(R.id.ivPKTop, true)
                holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no2)
            }
            3 -> {
                holder.setVisible(R.id.ivPKTop, true)
                holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no3)
            }
        }

        // An empty address shows fixed placeholder text instead of a blank label.
        if (comment.lbs.address.isEmpty()) {
            holder.setText(R.id.strAddress, "未知")
        } else {

            holder.setText(R.id.strAddress, comment.lbs.address)
        }
        // Only a room_password of exactly "1" shows the lock icon. Any other value, including
        // null, hides it.
        if (comment.room_password != null && comment.room_password == "1") {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.GONE
        }
        holder.setText(R.id.nickname, comment.host.username)
    }

}
