/*
 * Shows room labels as chips of which only one is selected at a time, and reports the chosen
 * label's id.
 */
package com.quararen.living.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.RoomlabelBean
import com.quararen.living.R

class ChatTypeAdapter(data: List<RoomlabelBean>) :
    BaseQuickAdapter<RoomlabelBean, BaseViewHolder>(R.layout.chatting_item_chat_type, data) {

    interface OnSelectedListener {
        fun onSelected(id: Int)
    }

    private var onSelectedListener: OnSelectedListener? = null

    override fun convert(helper: BaseViewHolder, item: RoomlabelBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_selected).isSelected = item.isSelected
        helper.itemView.findViewById<TextView>(R.id.tv_selected).text = item.name
        // A tap clears every item's flag, marks the tapped one, reports its id and redraws all
        // rows so convert repaints each chip; with three labels and the second tapped, only index
        // 1 ends up selected.
        helper.itemView.setOnClickListener {
            data.forEach {
                it.isSelected = false
            }
            // adapterPosition is read when the tap happens, so it gives the row's current place
            // rather than the one it had when bound.
            data[helper.adapterPosition].isSelected = true
            onSelectedListener?.onSelected(item.id)
            notifyDataSetChanged()
        }
    }

    fun setOnSelectedListener(onSelectedListener: OnSelectedListener?) {
        this.onSelectedListener = onSelectedListener
    }


}
