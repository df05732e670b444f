package com.quararen.c2cmsg.chat.holder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.utils.ImgUtil
import com.quararen.c2cmsg.R

/**
 * One private message row: the sender's avatar on their side, then the body the subclass binds, and for
 * own messages whether the peer has read it. A long press hands the message to the operate listener.
 */
abstract class MsgBaseHolder(view: View) : RecyclerView.ViewHolder(view) {

    interface OnItemOprateListener {
        fun onLongClik(view: View, bean: C2CMsgBean) = onItemOperate(view, bean)

        /** onLongClik, as C2CChatFragment names it. */
        fun onItemOperate(view: View, bean: C2CMsgBean) {}
    }

    private val row: LinearLayout = view.findViewById(R.id.ll_msg_row)
    private val avatar: ImageView = view.findViewById(R.id.iv_msg_avatar)
    private val status: TextView = view.findViewById(R.id.tv_msg_status)
    protected val text: TextView = view.findViewById(R.id.tv_msg_text)
    protected val image: ImageView = view.findViewById(R.id.iv_msg_image)

    fun bind(bean: C2CMsgBean, self: Boolean, listener: OnItemOprateListener?) {
        row.gravity = if (self) Gravity.END else Gravity.START
        ImgUtil.loadImage(itemView.context, bean.face, avatar, R.drawable.msgc2c_chat_default_header)
        status.visibility = if (self) View.VISIBLE else View.GONE
        status.text = when {
            bean.send_status == 1 -> "发送中"
            bean.read -> "已读"
            else -> "未读"
        }
        text.visibility = View.GONE
        image.visibility = View.GONE
        text.setOnClickListener(null)
        bindBody(bean)
        itemView.setOnLongClickListener {
            listener?.onLongClik(it, bean)
            true
        }
    }

    protected abstract fun bindBody(bean: C2CMsgBean)
}
