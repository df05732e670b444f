/*
 * Binds IMMessage items into one row layout: the avatar, the name, and then a body chosen by
 * message class. The body is text, a voice label that plays through PlayEngine when tapped, or a
 * picture loaded with Glide. A text message may carry a JSON body, whose nickName, headPic and
 * content take precedence over the IM message's own fields. For your own messages in conversations
 * of type 1, the row shows read or unread, based on the peer-read flag or on the time set by
 * setTimestamp.
 */
package com.quararen.c2cmsg.chatroom

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chatroom.voice.PlayEngine
import org.json.JSONObject

/**
 * The messages of a chat: the sender's avatar and name, then the text, the voice clip (tap to play) or the
 * picture; own messages sit on the right, and in a private chat say whether the peer has read them (read
 * receipts up to setTimestamp's time, in seconds).
 */
class ChatRoomAdapter(private val context: Context?, private val list: ArrayList<IMMessage<*>>) :
    RecyclerView.Adapter<ChatRoomAdapter.Holder>() {

    private var appendMode = false
    /**
     * 0 means no read time is known; only values above 0 can mark messages as read.
     */
    private var readUpTo = 0L
    private var chatName: String? = null

    /** true while messages are added at the end, false when the list was loaded anew. */
    fun setAppendMode(append: Boolean) {
        appendMode = append
    }

    fun setTimestamp(timestamp: Long) {
        readUpTo = timestamp
    }

    /** The name shown for senders that bring none. */
    fun setChatName(name: String?) {
        chatName = name
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.msgc2c_item_chat_room, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = list[position]
        val tim = message.timMessage
        // Only TextMessage content is parsed; text that is not JSON gives null, so the plain
        // fields are used.
        val json = (message as? TextMessage)?.let { text ->
            try {
                JSONObject(text.content)
            } catch (e: Exception) {
                null
            }
        }
        // The order is the JSON nickName, then the IM nickname, then chatName. For example,
        // content {"nickName":""} falls through to the IM nickname, because empty strings are
        // skipped.
        val name = json?.optString("nickName").takeUnless { it.isNullOrEmpty() } ?: tim.nickName ?: chatName
        val face = json?.optString("headPic").takeUnless { it.isNullOrEmpty() } ?: tim.faceUrl
        holder.row.gravity = if (message.isSelf) Gravity.END else Gravity.START
        holder.name.text = name ?: ""
        // Without a face URL the default header is set directly, without asking Glide.
        if (face.isNullOrEmpty()) {
            holder.avatar.setImageResource(R.drawable.msgc2c_chat_default_header)
        } else {
            Glide.with(holder.itemView).load(face).placeholder(R.drawable.msgc2c_chat_default_header).into(holder.avatar)
        }
        // Resets visibility and the click listener first, because a recycled holder keeps the
        // state of the last message it showed.
        holder.content.visibility = View.VISIBLE
        holder.picture.visibility = View.GONE
        holder.content.setOnClickListener(null)
        when (message) {
            is TextMessage -> holder.content.text = json?.optString("content").takeUnless { it.isNullOrEmpty() } ?: message.content
            is VoiceMessage -> {
                holder.content.text = "[语音] ${message.duration}\""
                holder.content.setOnClickListener { playVoice(message) }
            }
            is PicMessage -> {
                // Pictures hide the text view, and the message content is used as the image
                // source.
                holder.content.visibility = View.GONE
                holder.picture.visibility = View.VISIBLE
                Glide.with(holder.itemView).load(message.content).into(holder.picture)
            }
            else -> holder.content.text = message.content?.toString() ?: ""
        }
        if (message.isSelf && message.convType == 1) {
            holder.read.visibility = View.VISIBLE
            // Example: with readUpTo at 1000, a message with timestamp 990 shows read even when
            // isPeerRead is false, while one at 1010 shows unread.
            holder.read.text = if (tim.isPeerRead || (readUpTo > 0 && tim.timestamp <= readUpTo)) "已读" else "未读"
        } else {
            holder.read.visibility = View.GONE
        }
    }

    private fun playVoice(message: VoiceMessage) {
        // The completion and play listeners do nothing, so the row shows no playing state.
        PlayEngine.play(message.content, MediaPlayer.OnCompletionListener { }, object : PlayEngine.PlayListener {
            override fun onPause(flag: Int, pause: Boolean) {
            }

            override fun onStart(fromCache: Boolean) {
            }

            override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
            }
        })
    }

    /**
     * Looks up the row views once, so binding does not search the layout again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val row: LinearLayout = view.findViewById(R.id.ll_row)
        val avatar: ImageView = view.findViewById(R.id.iv_avatar)
        val name: TextView = view.findViewById(R.id.tv_name)
        val content: TextView = view.findViewById(R.id.tv_content)
        val picture: ImageView = view.findViewById(R.id.iv_picture)
        val read: TextView = view.findViewById(R.id.tv_read)
    }
}
