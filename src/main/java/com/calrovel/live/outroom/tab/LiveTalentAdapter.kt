/*
 * Binds a live-stream card for a two-column grid. It sizes the cover frame to half the screen
 * width at a 3:4 ratio and loads the cover. It then shows a rank badge for topPK 1 to 3, fills the
 * address with a fallback, toggles the iv_scret_img icon and sets the host's nickname.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class LiveTalentAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_talent, ArrayList()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        //更新封面占位
        var params =
            (holder.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams
        // Integer math: if the two ScreenUtils calls return 1080 and 27, width is 540 - 27 = 513
        // and height is 513 / 3 * 4 = 171 * 4 = 684; dividing first truncates, so the height is
        // always a multiple of 4.
        var width = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
        params.width = width
        params.height = width / 3 * 4
        (holder.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams = params

        // The cover id comes from huaban.zhibo.app.R and the nickname id from com.galmeto.im.R
        // rather than this module's R, and both are looked up in the item_live_talent view.
        GlideHelper.loadImage(holder.getView<ImageView>(huaban.zhibo.app.R.id.live_cover), comment.cover)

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
        // An empty address shows the placeholder "未知" (unknown).
        if (comment.lbs.address.length == 0) {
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
    }
}
