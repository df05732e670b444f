/*
 * Draws each chest as a button whose background is the item's drawable resource and whose selected
 * state follows item.selected.
 */
package com.quararen.living.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.ChestBean
import com.quararen.living.R

class ChestAdapter(data: List<ChestBean>) :
        BaseQuickAdapter<ChestBean, BaseViewHolder>(R.layout.chatting_item_chest, data) {

    override fun convert(helper: BaseViewHolder, item: ChestBean) {
        helper.setBackgroundRes(R.id.iv_button, item.img)
        helper.itemView.findViewById<ImageView>(R.id.iv_button).isSelected = item.selected
        // Taps reach the adapter's item-child click listener, which identifies them by iv_button.
        helper.addOnClickListener(R.id.iv_button)
    }
}
