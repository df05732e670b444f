/*
 * Shows the users in a room in a plain RecyclerView list. Each row shows a sex icon, ID, VIP level
 * badge, avatar and nickname. Tapping a row passes the view and its UserInfo to the
 * WordClickListener given to the constructor. The list is held by reference, and nothing here
 * changes it.
 */
package com.quararen.living.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.callback.WordClickListener
import com.galmeto.base.utils.DrawableUtility

import kotlinx.android.synthetic.main.chatting_item_user_list.view.*

class RoomUserListAdapter(private var list: ArrayList<UserInfo>, private var listener: WordClickListener) : RecyclerView.Adapter<RoomUserListAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against parent without attaching it lets the row's layout params come from the
        // RecyclerView.
        var view = LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_user_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list.get(position))
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(bean: UserInfo) {
            // Only sex == 1 gets the boy icon. Any other value, including 0, shows the girl icon.
            if (bean.sex == 1) {
                itemView.user_age.setBackgroundResource(R.drawable.btn_icon_boy_n)
            } else itemView.user_age.setBackgroundResource(R.drawable.btn_icon_girl_n)
            itemView.user_id.setText("ID:${bean.good_number}")
            // vip_level is converted to Int before DrawableUtility maps it to a badge resource.
            itemView.ivVipLevel.setBackgroundResource(DrawableUtility.getVipLevel(bean.vip_level.toInt()))
            ImgUtil.loadImage(itemView.context, bean.avatar, itemView.user_icon)
            itemView.user_nick.setText(bean.nickname)
            // The click listener is set again on every bind, so a recycled row reports the user it
            // currently shows.
            itemView.setOnClickListener {
                listener.onUserClick(it, bean)
            }
        }
    }
}
