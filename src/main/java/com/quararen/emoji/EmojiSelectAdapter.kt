/*
 * Lists emoji groups with the selected one on a grey background and the others on white. update
 * moves the selection to a single index and redraws all rows.
 */
package com.quararen.emoji

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.im.EmojiGroupBean
import com.quararen.base.utils.ImgUtil

/**
 * 说明:表情菜单select
 */
class EmojiSelectAdapter(emojiGroup:List<EmojiGroupBean>):BaseQuickAdapter<EmojiGroupBean,BaseViewHolder>(R.layout.chatting_item_select_emoji,emojiGroup){
    init {
        if (emojiGroup.isNotEmpty()){
            // The first group starts selected, so a non-empty list shows one highlighted row. An
            // empty list is left unchanged.
            emojiGroup[0].isSelect = true
        }
    }
    override fun convert(helper: BaseViewHolder, bean: EmojiGroupBean) {
       ImgUtil.instance.loadImage(helper.itemView.context,bean.emoji_group_icon,helper.itemView.findViewById(R.id.emoji_mini_icon))
        if (bean.isSelect){
            helper.itemView.findViewById<ConstraintLayout>(R.id.item_content).setBackgroundColor(Color.parseColor("#CCCCCC"))
        }else{
            helper.itemView.findViewById<ConstraintLayout>(R.id.item_content).setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * A position outside the data range clears every selection, so no row is highlighted.
     */
    fun update(position:Int){
        data.forEachIndexed { index, emojiGroupBean ->
            emojiGroupBean.isSelect = index == position
        }
        notifyDataSetChanged()
    }
}
