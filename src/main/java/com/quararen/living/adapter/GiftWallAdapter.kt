/*
 * Binds a user's gift wall, showing each gift's image and its count. Gifts with a remote icon load
 * it through ImgUtil. Gifts without one fall back to a local drawable resource.
 */
package com.quararen.living.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.SingleUserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

class GiftWallAdapter(data: ArrayList<SingleUserInfo.GiftWall>) :
    BaseQuickAdapter<SingleUserInfo.GiftWall, BaseViewHolder>(
        R.layout.chatting_item_gift_wall, data
    ) {
    override fun convert(helper: BaseViewHolder, item: SingleUserInfo.GiftWall) {
        // With a null or empty icon, draRes is set as the view's background rather than its image
        // source, so nothing is loaded remotely.
        if (item.icon == null || item.icon.isEmpty()) {
            helper.itemView.findViewById<ImageView>(R.id.gift_iv).setBackgroundResource(item.draRes)
        } else {
            ImgUtil.loadImage(
                helper.itemView.context, item.icon,
                helper.itemView.findViewById(R.id.gift_iv)
            )
        }
        // The count is prefixed with x, so num 3 reads "x3".
        helper.itemView.findViewById<TextView>(R.id.gift_num_tv).text = "x${item.num}"
    }

}
