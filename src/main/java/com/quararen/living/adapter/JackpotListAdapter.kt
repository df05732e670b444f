/*
 * Binds each jackpot prize to its image, name and diamond price.
 */
package com.quararen.living.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.JackpotBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

class JackpotListAdapter : BaseQuickAdapter<JackpotBean, BaseViewHolder>(
    R.layout.chatting_item_jackpot
) {
    override fun convert(helper: BaseViewHolder, item: JackpotBean) {
        ImgUtil.loadImage(
            helper.itemView.context, item.icon,
            helper.itemView.findViewById(R.id.pic_iv)
        )
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
        // The price is shown with the 钻 suffix, so 100 reads "100钻".
        helper.itemView.findViewById<TextView>(R.id.price_tv).text = "${item.price}钻"
    }
}
