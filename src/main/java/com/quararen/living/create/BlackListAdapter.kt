/*
 * Binds blacklist entries to rows that show ID, avatar and nickname, plus one button whose label
 * and background follow is_black. The adapter keeps whatever list setData receives, without
 * copying it, and redraws all rows on each call. Button taps are passed with the row's bean and
 * uid to the listener set through setListener. With no listener set, a tap does nothing.
 */
package com.quararen.living.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.BlackUserBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_item_black_list.view.*
import org.jetbrains.anko.backgroundResource

class BlackListAdapter : RecyclerView.Adapter<BlackListAdapter.ViewHolder>() {

    interface OnItemChatClickListener {
        fun onItemChatClick(bean: BlackUserBean.ListBean, userId: String)
    }

    private var listener: OnItemChatClickListener? = null

    fun setListener(listener: com.quararen.living.create.BlackListAdapter.OnItemChatClickListener) {
        this.listener = listener
    }

    private var data: ArrayList<BlackUserBean.ListBean> = ArrayList()


    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(mData: ArrayList<BlackUserBean.ListBean>) {
        // Keeps the caller's own list, so the caller's later edits appear after the next notify.
        data = mData
        // A full refresh, not per-item updates, so every visible row binds again.
        this.notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(com.quararen.living.R.layout.chatting_item_black_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data.get(position))
    }


    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: BlackUserBean.ListBean) {
            // Example: uid 1024 is shown as ID:1024.
            itemView.user_id.text = "ID:" + bean.uid
            ImgUtil.loadImage(itemView.context, bean.avatar, itemView.user_icon)
            itemView.user_nick.text = bean.nickname
            // 1 means blacklisted, so the button offers removal; any other value offers adding.
            if (bean.is_black == 1) {
                itemView.delete_btn.text = "移除黑名单"
                itemView.delete_btn.backgroundResource = R.drawable.set_btn_removeblacklist_n
            } else {
                itemView.delete_btn.text = "加入黑名单"
                itemView.delete_btn.backgroundResource = R.drawable.set_btn_joinblacklist_n

            }
            // The click handler is set again on each bind, so a recycled row reports its current
            // bean rather than the one it showed earlier.
            itemView.delete_btn.setOnClickListener {
                listener?.onItemChatClick(bean, bean.uid)
            }


        }
    }

}
