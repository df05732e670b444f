/*
 * Binds LiveModel entries into item_live_pk cells for a grid of PK rooms. The cover, rank badge,
 * address, lock icon and host name are set the same way as in LiveChatAdapter. PK-specific views
 * follow: a medal frame chosen from pk_level, the PK score in a bundled bold font, and a PK tag
 * shown when pk_uid holds a value. All state comes from the bound item and the holder; the adapter
 * keeps none of its own.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.VideoUtil
import com.galmeto.base.bean.live.LiveModel

import java.util.ArrayList

class LiveListPKAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_pk, ArrayList()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        val llp = holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // Same sizing as the other grids: a 1080 px screen with a 27 px gap gives 513 by 684 px.
        val itemWidth = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
        llp.width = itemWidth
        llp.height = itemWidth / 3 * 4
        holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams = llp
        GlideHelper.loadImage(holder.getView(R.id.live_cover), comment.cover)
        // topPK 0 hides the badge, and 1 to 3 show the first, second or third place drawable.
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

        // An empty address shows the placeholder text instead.
        if (comment.lbs.address.isEmpty()) {
            holder.setText(R.id.strAddress, "未知")
        } else {

            holder.setText(R.id.strAddress, comment.lbs.address)
        }
        // The lock icon appears only for a room_password of exactly "1".
        if (comment.room_password != null && comment.room_password == "1") {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.GONE
        }
        holder.setText(R.id.nickname, comment.host.username)

        val flPKLevel = holder.getView<View>(R.id.flPKLevel) as FrameLayout
        // Visibility is reset to VISIBLE first, because a recycled holder may still be INVISIBLE
        // from an earlier unmatched level.
        flPKLevel.visibility = View.VISIBLE
        // Levels 1-6 map to the six medal backgrounds. Any other level makes the medal INVISIBLE,
        // keeping its space.
        if (comment.pk_level == 1){
            flPKLevel.setBackgroundResource(R.drawable.pk_img_medal1_n)
        } else if (comment.pk_level == 2){
            flPKLevel.setBackgroundResource(R.drawable.pk_img_medal2_n)
        } else if (comment.pk_level == 3){
            flPKLevel.setBackgroundResource(R.drawable.pk_img_medal3_n)
        } else if (comment.pk_level == 4){
            flPKLevel.setBackgroundResource(R.drawable.pk_img_medal4_n)
        } else if (comment.pk_level == 5){
            flPKLevel.setBackgroundResource(R.drawable.pk_img_medal5_n)
        } else if (comment.pk_level == 6){
            flPKLevel.setBackgroundResource(R.drawable.pk_img_medal6_n)
        } else {
            flPKLevel.visibility = View.INVISIBLE
        }

        // The font is loaded from the assets on each bind and applied to the score view before its
        // text is set.
        var typeface = Typeface.createFromAsset(VideoUtil.getContext().assets, "DINCond-Bold.otf")
        holder.getView<TextView>(R.id.tvPKGrade).typeface = typeface
        holder.setText(R.id.tvPKGrade, comment.pk_score)


        val tvPKTag = holder.getView<ImageView>(R.id.tvPKTag)
        // The tag shows only when pk_uid is neither "0" nor empty. Both of those values hide it.
        if (comment.pk_uid != "0" && comment.pk_uid != ""){
            tvPKTag.visibility = View.VISIBLE
        } else {
            tvPKTag.visibility = View.GONE
        }
    }

}
