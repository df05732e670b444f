/*
 * Binds SearchBroweModel items into griditem_search_browe grid cells. A cell shows an animated
 * living badge when status is 1, a private-room marker when livedata.room_password is "1", and the
 * host's avatar and username from livedata. Every view is set in both branches, so a recycled cell
 * carries nothing over from its last item.
 */
package com.calrovel.live.outroom.search

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.SearchBroweModel

class BrowseAdapter : BaseQuickAdapter<SearchBroweModel, BaseViewHolder>(R.layout.griditem_search_browe, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: SearchBroweModel) {
        val name = helper.itemView.findViewById<TextView>(R.id.tv_search_browse_name)
        val living = helper.itemView.findViewById<SimpleWebpView>(R.id.tv_search_browse_live)
        val headImg = helper.itemView.findViewById<ImageView>(R.id.iv_search_browse_head)
        if (item.status == 1) {
            living.visibility = View.VISIBLE
            // Only status 1 loads and autoplays the badge animation; every other status just hides
            // the view.
            living.loadRes(R.drawable.search_living)
            living.setAutoPlay(true)
        } else {
            living.visibility = View.GONE
        }

        // The marker shows only for the exact value "1". A null livedata, a null room_password or
        // any other value hides it.
        if (item.livedata != null && item.livedata.room_password != null && item.livedata.room_password == "1") {
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_private_room).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_private_room).visibility = View.GONE
        }

        // Avatar and name are set only when livedata is present; otherwise they are cleared so a
        // recycled cell does not show the previous host.
        if (item.livedata != null) {
            GlideHelper.loadCircle(headImg, item.livedata.host.avatar)
            name.text = item.livedata.host.username
        } else {
            headImg.setImageDrawable(null)
            name.text = ""
        }
    }
}
