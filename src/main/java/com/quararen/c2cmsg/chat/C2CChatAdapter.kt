/*
 * Binds C2CMsgBean rows into one inflated layout. MsgBaseHolder.bind lays out the shared parts,
 * then calls the private Holder's bindBody to fill the body by msgType. A row counts as your own
 * when it has no sender, when its sender is the logged-in uid, or when its IM message is marked
 * self. The listener set by setOnItemOprateListener is handed to each bind, so set it before rows
 * bind.
 */
package com.quararen.c2cmsg.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quararen.base.AudioPlayer
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chat.holder.MsgBaseHolder
import androidx.recyclerview.widget.RecyclerView

/**
 * The private chat's messages by msgType: 1 text, 2 image, 3 voice (tap to play), 4 emoji, 5 gift (its
 * text and price); own messages on the right.
 */
class C2CChatAdapter(private val context: Context?, private val list: ArrayList<C2CMsgBean>) :
    RecyclerView.Adapter<MsgBaseHolder>() {

    private var listener: MsgBaseHolder.OnItemOprateListener? = null

    fun setOnItemOprateListener(listener: MsgBaseHolder.OnItemOprateListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgBaseHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.msgc2c_item_chat_msg, parent, false))

    override fun onBindViewHolder(holder: MsgBaseHolder, position: Int) {
        val bean = list[position]
        val self = bean.sender == null || bean.sender == UserInfoManager.uid ||
            bean.timMessage?.isSelf == true
        holder.bind(bean, self, listener)
    }

    private class Holder(view: View) : MsgBaseHolder(view) {
        override fun bindBody(bean: C2CMsgBean) {
            when (bean.msgType) {
                // Uses the thumbnail, or the original image when there is no thumbnail.
                2 -> showImage(bean.thumbnailImg ?: bean.originalImg)
                3 -> {
                    text.visibility = View.VISIBLE
                    text.text = "[语音] ${bean.duration}\""
                    // Plays the local recording when one is kept, otherwise the element's path.
                    val source = bean.soundPath ?: bean.element?.path
                    text.setOnClickListener { AudioPlayer.getInstance().play(source) {} }
                }
                4 -> showImage(bean.emojiUrl)
                5 -> {
                    text.visibility = View.VISIBLE
                    val gift = bean.customBean
                    // A gift with content "Rose" and price 10 shows "Rose 10"; a missing gift
                    // shows an empty text.
                    text.text = if (gift == null) "" else "${gift.content ?: ""} ${gift.price ?: ""}"
                    if (!gift?.giftUrl.isNullOrEmpty()) showImage(gift?.giftUrl)
                }
                else -> {
                    text.visibility = View.VISIBLE
                    text.text = bean.txtContent
                }
            }
        }

        private fun showImage(url: String?) {
            image.visibility = View.VISIBLE
            ImgUtil.loadImage(itemView.context, url, image)
        }
    }
}
