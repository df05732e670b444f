/*
 * Binds each EmojiItemBean to a chatting_item_emoji row, loading its icon through ImgUtil into
 * emoji_icon and setting its text in emoji_text.
 */
package com.quararen.emoji

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.utils.ImgUtil

class EmojiAdapter(data: MutableList<EmojiItemBean>) :
    BaseQuickAdapter<EmojiItemBean, BaseViewHolder>(R.layout.chatting_item_emoji, data) {


    override fun convert(helper: BaseViewHolder, bean: EmojiItemBean) {
        val context = helper.itemView.context
        ImgUtil.loadImage(context, bean.emoji_icon, helper.itemView.findViewById<ImageView>(R.id.emoji_icon))
        helper.itemView.findViewById<TextView>(R.id.emoji_text).text = bean.emoji_text
    }
}
