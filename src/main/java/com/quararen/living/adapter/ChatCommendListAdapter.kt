/*
 * Fills each recommended voice-room tile from a VoiceHostModel with an optional text label and the
 * room icon.
 */
package com.quararen.living.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.VoiceHostModel
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.SquareImageView
import com.quararen.living.R

class ChatCommendListAdapter(data: List<VoiceHostModel>) :
        BaseQuickAdapter<VoiceHostModel, BaseViewHolder>(R.layout.chatting_item_commend_list, data) {
    override fun convert(helper: BaseViewHolder, bean: VoiceHostModel) {
        // Both branches set visibility because rows are recycled: a row that showed a label for an
        // earlier item must hide it again when the new item's label is null or empty.
        if (!TextUtils.isEmpty(bean.label)) {
            helper.itemView.findViewById<TextView>(R.id.tv_label).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_label).text = bean.label
        } else {
            // GONE rather than INVISIBLE, so a missing label takes no space in the tile.
            helper.itemView.findViewById<TextView>(R.id.tv_label).visibility = View.GONE
        }
        ImgUtil.loadImage(helper.itemView.context, bean.chat_room_icon, helper.itemView.findViewById<SquareImageView>(R.id.chat_icon))
    }


}
