/*
 * Binds LiveModel entries into item_live_herder_follow cells. Each cell shows a circular cover,
 * the address or a placeholder, the host name, and an online or offline marker chosen from
 * createTime.
 */
package com.calrovel.live.outroom.tab

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.live.LiveModel

import java.util.ArrayList

class LiveListFollowHeadAdapter() : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_herder_follow, ArrayList<LiveModel>()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        GlideHelper.loadCircle(holder.getView(R.id.live_cover), comment.cover)

        // Both a null lbs and a null address fall back to the placeholder text.
        if (comment.lbs == null || comment.lbs.address == null){
            holder.setText(R.id.strAddress, "未知")
        } else {
            holder.setText(R.id.strAddress, comment.lbs.address)
        }

        val loven = holder.getView<SimpleWebpView>(R.id.onLineWebp)

        // A createTime of "0" counts as offline: the animated indicator and ivOnline are hidden
        // and offLineImg is shown. Any other value reverses this and loads living_online with
        // autoplay on.
        if (comment.createTime == "0"){
            loven.visibility = View.GONE
            holder.setGone(R.id.offLineImg,true)
            holder.setGone(R.id.ivOnline,false)
        } else {
            holder.setGone(R.id.offLineImg,false)
            holder.setGone(R.id.ivOnline,true)

            loven.visibility = View.VISIBLE
            loven.loadRes(R.drawable.living_online)
            loven.setAutoPlay(true)
        }
        holder.setText(R.id.nickname, comment.host.username)

    }
}
