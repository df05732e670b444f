/*
 * Shows live-room cover images in a page list that appears endless by wrapping every adapter
 * position back into the loaded data.
 */
package com.calrovel.live.room.viewpage

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.calrovel.live.R
import com.galmeto.base.bean.live.LiveModel

class VerticalAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_vertical_page) {
    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        // helper is assumed non-null here.
        helper!!.setVisible(R.id.iv_cover, true)
        ImageLoader.with(mContext)
            .load(
                item?.cover
            ).thumbnail(0.1f)
            .into(helper.getView<ImageView>(R.id.iv_cover))

    }

    override fun getItem(position: Int):LiveModel? {
        // The position is wrapped into range, so with 5 items position 12 maps to index 2.
        return data.get(position%data.size)
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is looked up with the same wrapped position, so it stays consistent with
        // getItem.
        return super.getItemViewType(position%data.size)
    }

    // Endless paging: positions wrap around the loaded data
    override fun getItemCount(): Int {
        // Returning 0 when data is empty keeps the modulo in getItem from dividing by zero.
        return if (data.isEmpty()) 0 else Integer.MAX_VALUE

    }
}
