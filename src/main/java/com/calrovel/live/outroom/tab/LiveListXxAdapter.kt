/*
 * Binds LiveModel entries into item_live_xinxing cells for a two-column grid. Each bind sizes a
 * 3:4 cover frame and loads the cover with a corner radius of 0. It then sets the lock icon, the
 * location, a watch-count label, the anchor charm level and the host name.
 */
package com.calrovel.live.outroom.tab

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.widget.RankLevelView

import java.util.ArrayList

class LiveListXxAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_xinxing, ArrayList()) {

    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        val llp = holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // The width is half the screen minus 9dp. For example, 540 - 27 = 513 px wide gives 171 *
        // 4 = 684 px high.
        val itemWidth = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
        llp.width = itemWidth
        llp.height = itemWidth / 3 * 4
        holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams = llp

        GlideHelper.loadCorner(holder.getView(R.id.live_cover), comment.cover, 0)


        // The lock icon appears only when room_password equals "1".
        if (comment.room_password != null && comment.room_password == "1") {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.GONE
        }

        // TextUtils.isEmpty treats null and empty alike, and both get the placeholder.
        if (TextUtils.isEmpty(comment.lbs.address)) {
            holder.setText(R.id.tv_location, "未知")
        } else {
            holder.setText(R.id.tv_location, comment.lbs.address)
        }

        // The watch count is placed between a fixed prefix and suffix to form a single label.
        holder.setText(R.id.tv_look_num, "·" + comment.watchCount + "人观看")

        // RankLevelView receives anchor_level as it is; no range check is made here.
        holder.getView<RankLevelView>(R.id.iv_charm_level).setLevel(comment.anchor_level)
        holder.setText(R.id.nickname, comment.host.username)

    }
}
