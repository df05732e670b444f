/*
 * Binds LiveModel entries into item_live_new_guanzhu cells. Each bind sizes the cover view from
 * the screen width, loads the host avatar with rounded corners, and fills in the name and
 * location. It also shows an online or offline marker based on createTime.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.live.LiveModel

import java.util.ArrayList

class LiveListNewGzAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_new_guanzhu, ArrayList()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        val llp = holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams

        // The width is a third of the screen and the height four ninths, giving 3:4. A 1080 px
        // screen yields 360 by 120 * 4 = 480 px.
        llp.width = ScreenUtils.getScreenWidth(mContext) / 3
        llp.height = ScreenUtils.getScreenWidth(mContext) / 9 * 4
        holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams = llp

        GlideHelper.loadCorner(holder.getView(R.id.live_cover), comment.host.avatar, 10)
        holder.setText(R.id.tvNickname, comment.host.username)
        // isNullOrEmpty treats a null and an empty address alike, and both get the placeholder.
        if (comment.lbs.address.isNullOrEmpty()) {
            holder.setText(R.id.tvLocation, "未知")
        } else {
            holder.setText(R.id.tvLocation, comment.lbs.address)
        }

        val loven = holder.getView<SimpleWebpView>(R.id.onLineWebp)

        // A createTime of "0" hides the online animation and shows offLineImg. Other values hide
        // offLineImg and autoplay the living_online animation.
        if (comment.createTime == "0"){
            loven.visibility = View.GONE
            holder.setGone(R.id.offLineImg,true)
        } else {
            holder.setGone(R.id.offLineImg,false)
            loven.visibility = View.VISIBLE
            loven.loadRes(R.drawable.living_online)
            loven.setAutoPlay(true)
        }
    }

}
