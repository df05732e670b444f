/*
 * Adapts the staggered grid of popular live cards mixed with native ad views, choosing
 * item_live_remen or item_moment_ad by the bean's type. Live cards are bound inside apply on the
 * LiveModel, so bare names such as topPK, lbs, tag_type and goldType's neighbours read its fields.
 * Each card gets the sized cover, rank badge, address, watch count, a colored cover tag, PK and
 * gold markers, and a nickname and bottom bar gated by ConstantCacha.smallControlCover. goldType
 * is set from outside and read on every bind. Ad rows span the full width and reparent the bean's
 * View into their container.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.env.ConstantCacha

class MultipleLiveListRmAdapter : BaseMultiItemQuickAdapter<MultipleHotAnchorBean, BaseViewHolder>(ArrayList()) {

    init {
        addItemType(MultipleHotAnchorBean.LIVEMODEL, R.layout.item_live_remen)
        addItemType(MultipleHotAnchorBean.AD, R.layout.item_moment_ad)
    }

    override fun convert(holder: BaseViewHolder, been: MultipleHotAnchorBean) {

        var lp = holder.itemView.layoutParams
        // This branches on the type field, which getItemType also returns, so it matches the
        // layout chosen for this holder.
        if(been.type == MultipleHotAnchorBean.LIVEMODEL){
            if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = false
            }
            // A null liveModel skips all binding for the card.
            been.liveModel?.apply {
                //更新封面占位
                var params =
                    (holder.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams
                var width = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
                params.width = width
                // Integer math again, e.g. a width of 513 gives 171 * 4 = 684.
                params.height = width / 3 * 4
                (holder.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams = params

                GlideHelper.loadImage(holder.getView(huaban.zhibo.app.R.id.live_cover), been.liveModel?.cover)

                when (topPK) {
                    0 -> {
                        holder.setGone(R.id.ivPKTop, false)
                    }
                    1 -> {
                        holder.setVisible(R.id.ivPKTop, true);
                        holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no1)
                    }
                    2 -> {
                        holder.setVisible(R.id.ivPKTop, true);
                        holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no2)
                    }
                    3 -> {
                        holder.setVisible(R.id.ivPKTop, true);
                        holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no3)
                    }
                    else -> { }
                }
                if (lbs.address.isEmpty()) {
                    holder.setText(R.id.strAddress, "未知")
                } else {
                    holder.setText(R.id.strAddress, lbs.address)
                }
                holder.setText(R.id.tvHot, watchCount.toString())

                //封面标签
                if (tag_type == 0 || !ConstantCacha.smallControlCover) {
                    // setVisible(false) makes the tag invisible but keeps its space; this happens
                    // for tag_type 0 or when smallControlCover is off.
                    holder.setVisible(R.id.tvCoverTag, false)
                } else {
                    holder.setVisible(R.id.tvCoverTag, true)
                    // tag_type 1 to 10 maps to tagBgArry index 0 to 9, e.g. 3 selects
                    // home_icon_color3_n.
                    holder.setBackgroundRes(R.id.tvCoverTag, tagBgArry[tag_type - 1])
                    holder.setText(R.id.tvCoverTag, tag)
                }

                // room_password "1" shows iv_scret_img; null or any other value hides it.
                if (room_password != null && room_password == "1") {
                    (holder.itemView.findViewById(R.id.iv_scret_img) as ImageView).visibility = View.VISIBLE
                } else {
                    (holder.itemView.findViewById(R.id.iv_scret_img) as ImageView).visibility = View.GONE
                }

                holder.setText(com.galmeto.im.R.id.nickname, host.username)
                if (ConstantCacha.smallControlCover) {
                    holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.VISIBLE
                    (holder.itemView.findViewById(R.id.llBottom) as LinearLayout).visibility = View.VISIBLE
                }else{
                    holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.GONE
                    (holder.itemView.findViewById(R.id.llBottom) as LinearLayout).visibility = View.GONE
                }
                // tvPKTag shows only when pk_uid is neither "0" nor empty.
                var pktag = holder.getView<ImageView>(R.id.tvPKTag)
                if (been.liveModel!!.pk_uid == "0") {
                    pktag.visibility = View.GONE
                } else if (been.liveModel!!.pk_uid == "") {
                    pktag.visibility = View.GONE
                } else {
                    pktag.visibility = View.VISIBLE
                }
                // The gold icon needs all three conditions: goldType 1, ConstantCacha.isXBCharge
                // true and ConstantCacha.isReCharge false; failing any one hides it.
                if (goldType == 1 && ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_gold).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_gold).visibility = View.GONE
                }
            }
        }else if(been.type == MultipleHotAnchorBean.AD){
            if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
                // Ad rows take every column.
                lp.isFullSpan = true
            }
            val cardContainer = holder.itemView.findViewById<FrameLayout>(R.id.adContainer)
            // A recycled holder may still hold an earlier ad view, so the container is cleared
            // first.
            cardContainer.removeAllViews()
            try {
                // The ad view is detached from any previous parent, because a View with a parent
                // cannot be added again; a null or unattached view makes the cast throw, and the
                // catch ignores it.
                val viewGroup = been.gmNativeAd?.getParent() as ViewGroup
                viewGroup.removeView(been.gmNativeAd)
            } catch (t: Throwable) {
            }
            // let skips addView when the bean carries no ad view, leaving the container empty.
            been.gmNativeAd?.let { cardContainer.addView(it) }
        }

    }

    // 金币
    var goldType: Int = 0

    /**
     * Ten tag backgrounds, indexed by tag_type - 1 in convert.
     */
    private val tagBgArry = arrayOf(
        R.drawable.home_icon_color1_n,
        R.drawable.home_icon_color2_n,
        R.drawable.home_icon_color3_n,
        R.drawable.home_icon_color4_n,
        R.drawable.home_icon_color5_n,
        R.drawable.home_icon_color6_n,
        R.drawable.home_icon_color7_n,
        R.drawable.home_icon_color8_n,
        R.drawable.home_icon_color9_n,
        R.drawable.home_icon_color10_n
    )
}
