/*
 * Shows PK setting options as selectable text. Type 0 appends "分钟" to the name, e.g. "5" shows
 * "5分钟"; other types show the name unchanged. isSelected mirrors item.isSelect.
 */
package com.quararen.living.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.PkSettingData
import com.quararen.living.R

/**
 * PK设置选项适配器
 */
class PkSettingAdapter(type: Int) : BaseQuickAdapter<PkSettingData, BaseViewHolder>(R.layout.chatting_item_pk_setting, null) {
    /**
     * Mutable; a change affects only rows bound after it.
     */
    var type = type

    override fun convert(helper: BaseViewHolder, item: PkSettingData) {
        helper.itemView.findViewById<TextView>(R.id.tv_pk_setting).text = if (type == 0) "${item.name}分钟" else item.name
        helper.itemView.findViewById<TextView>(R.id.tv_pk_setting).isSelected = item.isSelect
    }
}
