/*
 * Fills a RecyclerView with MakeFriendBean rows. The rows come either from MsgBean messages, each
 * wrapped in a new MakeFriendBean, or from beans given directly. Every replace or append call
 * redraws the whole list with notifyDataSetChanged. Binding a row sets the avatar, nickname,
 * content, wealth level and gender styling, and a tap on the row joins that row's room.
 */
package com.quararen.making_friends

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.MakeFriendBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import kotlinx.android.synthetic.main.chatting_item_full_service_msg.view.*

class MakingFriendsAdapter(private val context: Activity) : RecyclerView.Adapter<MakingFriendsAdapter.ViewHolder>() {

    // getFriendList returns this same list instance, so changes made by a caller change what the
    // adapter shows.
    var items = ArrayList<MakeFriendBean>()

    fun getFriendList() = items

    // Clears the list first, so an empty msgs leaves the adapter empty.
    fun replaceWithMsgs(msgs: ArrayList<MsgBean>) {
        items.clear()
        msgs.forEach {
            items.add(MakeFriendBean(it))
        }
        notifyDataSetChanged()
    }

    fun replaceItems(msgs: List<MakeFriendBean>) {
        items.clear()
        items.addAll(msgs)
        notifyDataSetChanged()
    }

    fun appendItems(msgs: ArrayList<MakeFriendBean>) {
        items.addAll(msgs)
        notifyDataSetChanged()
    }

    fun appendMsgs(msgs: ArrayList<MsgBean>) {
        msgs.forEach {
            items.add(MakeFriendBean(it))
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_full_service_msg, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        holder.bind(i)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(i: Int) {
            ImgUtil.loadImage(context, items[i].face, itemView.user_header_iv)
            itemView.user_nick_tv.text = items[i].nickname
            itemView.msg_content_tv.text = items[i].content
            itemView.wealth_level_iv.setWealthLevel(items[i].wealth_level)
            // Only gender 1 gets the male background and icon; any other value, including 0, gets
            // the female ones.
            itemView.user_age.setBackgroundResource(if (items[i].gender == 1) R.drawable.base_sex_man_bg else R.drawable.base_sex_women_bg)
            itemView.user_age.setCompoundDrawablesWithIntrinsicBounds(if (items[i].gender == 1) R.drawable.base_sex_man else R.drawable.base_sex_women, 0, 0, 0)
            // The click handler captures the position i that was current when the row was bound.
            itemView.setOnClickListener {
                // The check runs on the string form of room_id, so only a value whose text is
                // empty skips the join.
                if (!TextUtils.isEmpty("${items[i].room_id}")) {
                    RoomJoinOpt.joinRoomFromList(context, "${items[i].room_id}", true)
                }
            }
        }
    }
}
