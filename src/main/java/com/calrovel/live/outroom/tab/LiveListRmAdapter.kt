/*
 * Binds LiveModel entries into item_live_remen cells for a two-column grid. Each bind sizes and
 * loads the cover, then sets the rank badge, address and watch count. It also sets an optional
 * colored tag, the lock icon, the host name and the PK tag. Several views depend on the
 * process-wide ConstantCacha flags read at bind time. The gold icon also depends on goldType,
 * which the adapter's owner sets.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.env.ConstantCacha

import java.util.ArrayList

class LiveListRmAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_remen, ArrayList()) {
    /**
     * Only the value 1 lets the gold icon appear. A change shows only in cells bound after it.
     */
    var goldType = 0
    /**
     * Ten tag backgrounds indexed by tag_type - 1, so tag_type 1 selects color1 and tag_type 10
     * selects color10.
     */
    private val tagBgArry = arrayOf(R.drawable.home_icon_color1, R.drawable.home_icon_color2, R.drawable.home_icon_color3,
            R.drawable.home_icon_color4, R.drawable.home_icon_color5, R.drawable.home_icon_color6, R.drawable.home_icon_color7
            , R.drawable.home_icon_color8, R.drawable.home_icon_color9, R.drawable.home_icon_color10)

    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        val llp = holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // A 1080 px screen with a 27 px gap gives a 513 by 684 px cover.
        val itemWidth = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
        llp.width = itemWidth
        llp.height = itemWidth / 3 * 4
        holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams = llp
        GlideHelper.loadImage(holder.getView(R.id.live_cover), comment.cover)
        // topPK 0 hides the badge, and 1 to 3 show the matching rank drawable.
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

        if (comment.lbs.address.isEmpty()) {
            holder.setText(R.id.strAddress, "未知")
        } else {

            holder.setText(R.id.strAddress, comment.lbs.address)
        }
        // The count is converted to a String so setText does not take the number as a string
        // resource ID.
        holder.setText(R.id.tvHot, comment.watchCount.toString())

        // A tag needs a nonzero tag_type and the small-cover flag. tag_type must then be 1 to 10
        // to index tagBgArry; for example, 3 picks index 2.
        if (comment.tag_type != 0 && ConstantCacha.smallControlCover) {
            holder.setVisible(R.id.tvCoverTag, true)
            holder.setBackgroundRes(R.id.tvCoverTag, tagBgArry[comment.tag_type - 1])
            holder.setText(R.id.tvCoverTag, comment.tag)
        } else {
            // setVisible(false) makes the tag INVISIBLE, so it keeps its space in the layout.
            holder.setVisible(R.id.tvCoverTag, false)
        }
        if (comment.room_password != null && comment.room_password == "1") {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.GONE
        }
        holder.setText(R.id.nickname, comment.host.username)
        // Without the small-cover flag, both the nickname and the bottom bar are GONE, even though
        // the nickname text was just set.
        if (ConstantCacha.smallControlCover) {
            holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
        }
        val tvPKTag = holder.getView<ImageView>(R.id.tvPKTag)
        // pk_uid values of "0" and empty both hide the PK tag. Any other value shows it.
        if (comment.pk_uid != "0" && comment.pk_uid != ""){
            tvPKTag.visibility = View.VISIBLE
        } else {
            tvPKTag.visibility = View.GONE
        }
        // The gold icon needs goldType 1, isXBCharge true and isReCharge false. Any other
        // combination hides it.
        if (goldType == 1 && ConstantCacha.isXBCharge && !ConstantCacha.isReCharge){
            holder.itemView.findViewById<ImageView>(R.id.iv_gold).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_gold).visibility = View.GONE
        }
    }

}
