/*
 * Binds each LiveModel to a list cell. It sizes the cover image as a square a third of the screen
 * wide and loads it with rounded corners. It then fills the distance, host name, watch count,
 * level and location text views, hiding or substituting text when a value is missing.
 */
package com.calrovel.live.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class NearbyAdapter(layoutResId: Int, data: List<LiveModel>?) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, data) {

    /**
     * BaseQuickAdapter calls this for each item it binds, and the same holder may be reused for
     * other items, so every view is set on each call.
     */
    override fun convert(viewHolder: BaseViewHolder, item: LiveModel) {
        val layoutParams: ViewGroup.LayoutParams =
            viewHolder.getView<ImageView>(R.id.iv_nearby_cover).layoutParams
        // Both sides use the screen width divided by 3 with integer division, so the cover stays
        // square; for example, a 1080 px wide screen gives 360 × 360.
        layoutParams.width = ScreenUtils.getScreenWidth(viewHolder.itemView.context) / 3
        layoutParams.height = ScreenUtils.getScreenWidth(viewHolder.itemView.context) / 3
        // Assigning the params back through the setter makes the view request a new layout with
        // the changed size.
        viewHolder.getView<ImageView>(R.id.iv_nearby_cover).layoutParams = layoutParams

        GlideHelper.loadCorner(viewHolder.getView<ImageView>(R.id.iv_nearby_cover), item.cover, 4)
        // TextUtils.isEmpty treats null and "" alike. Visibility is set in both branches so a
        // recycled holder does not keep the previous item's state.
        if (TextUtils.isEmpty(item.distance)) {
            viewHolder.setVisible(R.id.tv_nearby_distance, false)
        } else {
            viewHolder.setVisible(R.id.tv_nearby_distance, true)
            // Appends a unit suffix, so a distance of "2.5" shows as "2.5km".
            viewHolder.setText(R.id.tv_nearby_distance, "${item.distance}km")
        }
        viewHolder.setText(R.id.tv_nearby_name, item.host.username)
        viewHolder.setText(R.id.tv_nearby_number, "${item.watchCount}人看")
        viewHolder.setText(R.id.tv_nearby_icon, "${item.level}")
        viewHolder.setText(
            R.id.tv_nearby_location,
            if (TextUtils.isEmpty(item.lbs?.address)) "未知" else item.lbs?.address
        )
    }
}
