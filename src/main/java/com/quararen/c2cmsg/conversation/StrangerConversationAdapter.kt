/*
 * Binds each ConversationBean to one row of the stranger conversation list: time, unread badge,
 * avatar, name, last content and a SexView state. Tapping the row calls ImHelper.markPeerRead for
 * the peer, then routes to /c2cmsg/chat through PRouter with the peer's id, nickname and avatar.
 * The delete and defriend buttons pass the user_id to the listener set by setDeleteListener. Until
 * a listener is set, those taps do nothing.
 */
package com.quararen.c2cmsg.conversation

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.ConversationBean
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.SexView
import com.quararen.c2cmsg.OnConversationDeleteListener
import com.quararen.c2cmsg.R
import com.quararen.prouter.PRouter

class StrangerConversationAdapter : BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.msgc2c_item_conversation_stranger, ArrayList()) {

    /**
     * A single field holds the listener, so a later setDeleteListener call replaces the earlier
     * one for every row. Rows that are already bound pick up the new listener too, because the
     * click lambdas read this field only when tapped.
     */
    private var deleteListener: OnConversationDeleteListener? = null

    fun setDeleteListener(onDeleteListener: OnConversationDeleteListener) {
        this.deleteListener = onDeleteListener
    }

    /**
     * This runs on every bind, including recycled rows, so each optional view's visibility is set
     * in both branches. Without that, a row reused from one that had a time or badge would keep
     * showing it.
     */
    override fun convert(helper: BaseViewHolder, item: ConversationBean) {
        if (item.time > 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtil.formatTime(item.time)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }

        // Counts from 1 to 99 are shown as they are, so 42 shows 42. Counts of 100 or more show
        // 99+. Zero or a negative count hides the badge.
        if (item.unReadNum > 0 && item.unReadNum <= 99) {
            helper.itemView.findViewById<TextView>(R.id.tv_unread).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_unread).text = item.unReadNum.toString()
        } else {
            if (item.unReadNum > 99) {
                helper.itemView.findViewById<TextView>(R.id.tv_unread).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_unread).text = "99+"
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_unread).visibility = View.GONE
            }
        }

        ImgUtil.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<CircleImage>(R.id.iv_avter),  R.drawable.msgc2c_chat_default_header)
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = StringUtil.formatName(item.nickname)
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        helper.itemView.findViewById<LinearLayout>(R.id.rl_root).setOnClickListener {
            ImHelper.markPeerRead(item.user_id)
            val postcard = ARouter.getInstance().build("/c2cmsg/chat")
                .withString("chatId", item.user_id)
                .withString("username", item.nickname)
                .withString("fromUserAvatar", item.face)
            PRouter.navigate(helper.itemView.context, postcard)
        }

        // SexView gets true only when gender equals 1. Every other value, including unknown ones,
        // gives false.
        helper.itemView.findViewById<SexView>(R.id.tv_age).setSeleted(item.gender == 1)
        helper.itemView.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
            deleteListener?.onDelete(item.user_id)
        }

        helper.itemView.findViewById<TextView>(R.id.defriend_tv).setOnClickListener {
            deleteListener?.onDefriend(item.user_id)
        }
    }
}
