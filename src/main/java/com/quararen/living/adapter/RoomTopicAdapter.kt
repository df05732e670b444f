/*
 * Shows room topics as labels, each with a background style and a check mark that appears only on
 * selected topics.
 */
package com.quararen.living.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.RoomTopicBean
import com.quararen.living.R

import kotlinx.android.synthetic.main.chatting_item_room_topic.view.*

class RoomTopicAdapter(data: ArrayList<RoomTopicBean>) : BaseQuickAdapter<RoomTopicBean, BaseViewHolder>(R.layout.chatting_item_room_topic, data) {
    override fun convert(helper: BaseViewHolder, item: RoomTopicBean) {
        // cycles through six background styles by position
        helper.itemView.bg_iv.setImageLevel((helper.adapterPosition + 1) % 6)
        // The check mark uses the same level as the background, so the two always match. For
        // example, position 5 gives (5+1)%6 = 0, the same style as position 11.
        helper.itemView.check_iv.setImageLevel((helper.adapterPosition + 1) % 6)
        helper.itemView.check_iv.visibility = if (item.isSelect) View.VISIBLE else View.GONE
        helper.itemView.topic_tv.text = item.topic
    }

}
