/*
 * Binds a two-type list of feed entries: post cards and ready-made ad views. The init block maps
 * each item type to its own layout. convert switches on the holder's view type, so an entry's
 * getItemType decides which branch fills it. Post cards get a cover height that alternates with
 * list position, and ad rows re-host the ad View carried by the entry.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils

class MultipleDynamicAdapter() : BaseMultiItemQuickAdapter<MultipleDynamicAnchorBean, BaseViewHolder>(ArrayList()) {

    init {
        addItemType(MultipleDynamicAnchorBean.DYNAMICMODEL, R.layout.item_dynamic)
        addItemType(MultipleDynamicAnchorBean.AD, R.layout.item_moment_ad)
    }
    override fun convert(helper: BaseViewHolder, been: MultipleDynamicAnchorBean) {
        helper.itemView.layoutParams
        when(helper.itemViewType){
            MultipleDynamicAnchorBean.DYNAMICMODEL->{
                val dynamicBean = been.dynamicBean
                if (dynamicBean !=null) {
                    // 根据position 改变图片的宽高
                    val img_layout_params =
                        helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams
                    // Even positions get a taller cover than odd ones; on a 1080 px wide screen,
                    // position 0 gets 720 px and position 1 gets 540 px.
                    if (helper.layoutPosition % 2 == 0) {
                        img_layout_params.height =
                            ScreenUtils.getScreenWidth(
                                mContext
                            ) * 2 / 3
                        helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams =
                            img_layout_params
                    } else {
                        img_layout_params.height = ScreenUtils.getScreenWidth(mContext) / 2
                        helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams =
                            img_layout_params
                    }
                    helper.setText(R.id.tvPoint,dynamicBean.point)
                    // Type "1" loads the img field with the play icon hidden; any other type shows
                    // the icon and loads the content field into the cover, both with corner radius
                    // 6.
                    if (dynamicBean.type=="1"){
                        //图片
                        helper.setVisible(R.id.iv_video_icon,false)
                        GlideHelper.loadCorner(helper.getView(huaban.zhibo.app.R.id.iv_dynamic_cover),dynamicBean.img,6)
                    }else{
                        //视频
                        helper.setVisible(R.id.iv_video_icon,true)
                        GlideHelper.loadCorner(helper.getView(huaban.zhibo.app.R.id.iv_dynamic_cover),dynamicBean.content,6)
                    }
                }
            }
            MultipleDynamicAnchorBean.AD ->{
                val adContainer = helper.itemView.findViewById<FrameLayout>(R.id.adContainer)
                // Cleared first because holders are recycled and the container may still hold a
                // view from an earlier row.
                adContainer.removeAllViews()
                Log.d("TAG-->true", "convert: ${been.adView?.parent==null}")
                // An Android View can have only one parent, and adding one that already has a
                // parent throws, so the ad is added only when detached; an ad still attached
                // elsewhere is not shown in this row.
                if(been.adView?.parent==null){
                    adContainer.addView(been.adView)
                }
            }
        }

    }


}
