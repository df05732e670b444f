/*
 * Binds a mixed list of live-room cards and native ad entries into a staggered grid. The init
 * block registers one layout per item type, and convert then branches on the bean's type. Live
 * cards take one column with a 3:4 cover and show a PK rank, address, lock icon, nickname and an
 * optional bottom bar. Ad entries span the full width and host the bean's ad view, which both
 * convert and onAdSelectItem detach from any earlier parent before it is reused.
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

class MultipleLiveListTalentAdapter :
    BaseMultiItemQuickAdapter<MultipleHotAnchorBean, BaseViewHolder>(ArrayList()) {
    /**
     * Maps each item type constant to its layout; BaseMultiItemQuickAdapter chooses the layout
     * from the item's itemType.
     */
    init {
        addItemType(MultipleHotAnchorBean.LIVEMODEL, R.layout.item_live_talent)
        addItemType(MultipleHotAnchorBean.AD, R.layout.item_moment_ad)
    }

    /**
     * Frees the ad view at pos from its current container; a null item or a non-ad item is
     * ignored.
     */
    fun onAdSelectItem(pos: Int) {
        val item = getItem(pos)
        if (item != null && item.itemType == MultipleHotAnchorBean.AD) {
            // runCatching absorbs the failed cast when the ad view is null or has no parent, so
            // detaching is a no-op in those cases.
            runCatching {
                val parent = item.gmNativeAd?.parent as ViewGroup
                parent.removeView(item.gmNativeAd)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, been: MultipleHotAnchorBean) {
        val layoutParams = holder.itemView.layoutParams

        when (been.type) {
            MultipleHotAnchorBean.LIVEMODEL -> {
                // Holders are recycled between ad and live items, so the span must be reset to one
                // column here.
                if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    val params: StaggeredGridLayoutManager.LayoutParams = layoutParams
                    params.isFullSpan = false
                }

                val liveModel = been.liveModel
                liveModel?.run {

                    val flCover = holder.itemView.findViewById<FrameLayout>(R.id.flCover)
                    val layoutParams1 = flCover.layoutParams
                    // The width is half the screen width minus 9 dp, as converted by dip2px.
                    layoutParams1.width =
                        ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)

                    // Integer division runs before the multiply, so widths of 513 and 514 both
                    // give 171 * 4 = 684.
                    layoutParams1.height = layoutParams1.width / 3 * 4

                    flCover.layoutParams = layoutParams1

                    GlideHelper.loadImage(
                        holder.getView<ImageView>(huaban.zhibo.app.R.id.live_cover),
                        liveModel.cover
                    )



                    // Ranks 1, 2 and 3 show the badge with a matching drawable, and 0 goes through
                    // setGone; other values leave the badge as the recycled view had it.
                    when (topPK) {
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

                    // An empty address shows fixed fallback text instead of a blank label.
                    if (liveModel.lbs.address.isEmpty()) {
                        holder.setText(R.id.strAddress, "未知")
                    } else {
                        holder.setText(R.id.strAddress, liveModel.lbs.address)
                    }

                    // The lock icon is shown only when room_password equals "1"; null or any other
                    // value hides it.
                    if (room_password != null && room_password.equals("1")) {
                        holder?.itemView?.findViewById<ImageView>(R.id.iv_scret_img)
                            ?.setVisibility(View.VISIBLE)
                    } else {
                        holder?.itemView?.findViewById<ImageView>(R.id.iv_scret_img)
                            ?.setVisibility(View.GONE)
                    }

                    holder.setText(com.galmeto.im.R.id.nickname,liveModel.host.username)
                    // The bottom bar follows the global smallControlCover flag rather than any
                    // field of the item.
                    if (ConstantCacha.smallControlCover) {
                        holder?.itemView?.findViewById<LinearLayout>(R.id.llBottom)
                            ?.setVisibility(View.VISIBLE)
                    } else {
                        holder?.itemView?.findViewById<LinearLayout>(R.id.llBottom)
                            ?.setVisibility(View.GONE)
                    }
                }
            }
            MultipleHotAnchorBean.AD -> {
                if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    val params: StaggeredGridLayoutManager.LayoutParams = layoutParams
                    params.isFullSpan = true
                }
                //填充广告布局

                val adFramelayout = holder.itemView.findViewById<FrameLayout>(R.id.adContainer)

                // The recycled container is cleared first so it holds only this entry's ad view.
                adFramelayout.removeAllViews()

                // A View can have only one parent, and addView throws if the ad view is still
                // attached to another container.
                runCatching {
                    val parent = been.gmNativeAd?.parent as ViewGroup
                    parent.removeView(been.gmNativeAd)
                }
                adFramelayout.addView(been.gmNativeAd)

            }
        }
    }


}
