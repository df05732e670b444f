/*
 * Adapts a staggered grid that mixes live cards with native ad views, using the bean's type to
 * choose item_live_chat or item_moment_ad. Live cards take one column and are bound like
 * LiveTalentAdapter's cards, plus a bottom bar gated by ConstantCacha.smallControlCover. Ad rows
 * span the full width and host the bean's prebuilt View directly.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.env.ConstantCacha

class MultipleLiveListChatAdapter :
    BaseMultiItemQuickAdapter<MultipleHotAnchorBean, BaseViewHolder>(ArrayList()) {

    /**
     * Each type is registered before any binding, because the base adapter inflates the layout
     * mapped to the item's type.
     */
    init {
        addItemType(MultipleHotAnchorBean.LIVEMODEL, R.layout.item_live_chat)
        addItemType(MultipleHotAnchorBean.AD, R.layout.item_moment_ad)
    }

    override fun convert(holder: BaseViewHolder, been: MultipleHotAnchorBean) {
        val lp = holder.itemView.layoutParams
        if (holder.itemViewType == MultipleHotAnchorBean.LIVEMODEL) {
            // Live cards occupy a single column of the staggered grid.
            if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = false
            }
            var comment = been.liveModel
            // With a null liveModel the card's views are left untouched.
            if (null != comment) {
                //更新封面占位
                var params =
                    (holder.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams
                // Same sizing as the talent card: half the screen width minus the dip2px(9f)
                // result, with height width / 3 * 4 in integer math.
                var width = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
                params.width = width
                params.height = width / 3 * 4
                (holder.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams = params

                GlideHelper.loadImage(holder.getView(huaban.zhibo.app.R.id.live_cover), comment.cover)

                // topPK 1 to 3 shows the badge with the matching rank drawable, 0 hides it through
                // setGone(..., false), and any other value falls into the empty else.
                when (comment.topPK) {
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
                    else -> {
                    }
                }
                if (comment.lbs.address.isEmpty()) {
                    holder.setText(R.id.strAddress, "未知")
                } else {
                    holder.setText(R.id.strAddress, comment.lbs.address)
                }

                if (comment.room_password != null && comment.room_password == "1") {
                    (holder.itemView.findViewById(R.id.iv_scret_img) as ImageView).visibility = View.VISIBLE
                } else {
                    (holder.itemView.findViewById(R.id.iv_scret_img) as ImageView).visibility = View.GONE
                }
                holder.setText(com.galmeto.im.R.id.nickname, comment.host.username)
                // llBottom is visible only while ConstantCacha.smallControlCover is true.
                if (ConstantCacha.smallControlCover) {
                    (holder.itemView.findViewById(R.id.llBottom) as LinearLayout).visibility = View.VISIBLE
                } else {
                    (holder.itemView.findViewById(R.id.llBottom) as LinearLayout).visibility = View.GONE
                }
            }
        } else if (holder.itemViewType == MultipleHotAnchorBean.AD) {
            if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
                // Ad rows span every column of the staggered grid.
                lp.isFullSpan = true
            }
            val cardContainer = holder.itemView.findViewById<FrameLayout>(R.id.adContainer)
            // Clearing first drops any ad view that a recycled holder still holds.
            cardContainer.removeAllViews()
            try {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the ad is first detached from any earlier container; if it is null
                // or unattached the cast throws and the catch ignores it.
                val viewGroup = been.gmNativeAd?.getParent() as ViewGroup
                viewGroup.removeView(been.gmNativeAd)
            } catch (t: Throwable) {
            }
            cardContainer.addView(been.gmNativeAd)
        }
    }
}
