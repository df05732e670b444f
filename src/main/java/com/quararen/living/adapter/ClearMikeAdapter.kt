/*
 * Lists plain strings, one per row in mic_tv, with no click handling of its own.
 */
package com.quararen.living.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.living.R

class ClearMikeAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.chatting_item_clear_mike, data) {
    override fun convert(helper: BaseViewHolder, bean: String) {
        helper.itemView.findViewById<TextView>(R.id.mic_tv).text = bean
    }
}
