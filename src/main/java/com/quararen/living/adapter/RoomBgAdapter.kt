/*
 * Binds a grid of room background choices, each showing the background image with a pink border
 * drawn around the selected one. A full bind loads the image and draws the border. A partial bind
 * with the "select" payload only redraws the border, so switching the selection does not reload
 * the images. Both paths use the same border rules and must be kept matching.
 */
package com.quararen.living.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.generic.RoundingParams
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.been.RoomBgBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.scwang.smartrefresh.layout.util.DensityUtil

import kotlinx.android.synthetic.main.chatting_item_room_bg.view.*

class RoomBgAdapter(data: ArrayList<RoomBgBean>) : BaseQuickAdapter<RoomBgBean, BaseViewHolder>(R.layout.chatting_item_room_bg, data) {
    override fun convert(helper: BaseViewHolder, item: RoomBgBean) {
        ImgUtil.loadImage(helper.itemView.context, item.url, helper.itemView.bg_sv, Int.MAX_VALUE)
        // Both branches set the same 8dp corner radius, so the image has rounded corners whether
        // it is selected or not.
        helper.itemView.bg_sv.hierarchy.roundingParams = if (item.isSelect) RoundingParams.fromCornersRadius(DensityUtil.dp2px(8f).toFloat()) else RoundingParams.fromCornersRadius(DensityUtil.dp2px(8f).toFloat())
        helper.itemView.border_iv.background = if (item.isSelect)
            // A url ending in "webp" gets a square border (radius 0). Any other url gets 8dp
            // corners to match the rounded image. Unselected items get an empty drawable, which
            // clears any border left on a recycled view.
            DrawableCreator.Builder().setCornersRadius(if (item.url.endsWith("webp")) 0f else DensityUtil.dp2px(8f).toFloat()).setStrokeColor(Color.parseColor("#E6426A")).setStrokeWidth(3f).build()
        else DrawableCreator.Builder().build()
    }

    // An empty payload list means a full bind through convert. A non-empty list comes from a
    // notify call with a payload. Payloads other than "select" do nothing, so that view keeps its
    // old contents.
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else payloads.forEach {
            // "select" payload only redraws the selection border
            when (it.toString()) {
                "select" -> holder.itemView.border_iv.background = if (data[position].isSelect) {
                    // The item is read as data[position] here because this path has no item
                    // argument, so position must still index into data.
                    DrawableCreator.Builder().setCornersRadius(if (data[position].url.endsWith("webp")) 0f else DensityUtil.dp2px(8f).toFloat()).setStrokeColor(Color.parseColor("#E6426A")).setStrokeWidth(3f).build()
                } else DrawableCreator.Builder().build()
            }
        }
    }

}
