/*
 * Shows a row of label images, one for each image address string in the list it is given.
 */
package com.quararen.living.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

import kotlinx.android.synthetic.main.chatting_item_word_label.view.*

class WordListItemLabelAdapter : BaseQuickAdapter<String, BaseViewHolder> {
    constructor(data: List<String>) : super(R.layout.chatting_item_word_label, data)

    override fun convert(helper: BaseViewHolder, item: String) {
        // The string itself is the image source handed to ImgUtil, so the list needs no bean type.
        ImgUtil.displayImage(helper.itemView.context, item, helper.itemView.label_iv)
    }
}
