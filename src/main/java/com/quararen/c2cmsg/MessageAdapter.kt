/*
 * Shows a list of message notices in a RecyclerView, one row per MessageBean.ListBean. Callers
 * either append rows with addItems or replace the whole list with setItems, and both redraw
 * everything. Each row shows or hides its time, title icons and "check" link from the item's
 * number, status and url. Tapping the link opens the page through ARouter.
 */
package com.quararen.c2cmsg

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.been.MessageBean
import com.quararen.base.utils.ArouterUtils
import kotlinx.android.synthetic.main.msgc2c_item_message_content.view.*
import java.util.ArrayList

class MessageAdapter : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {
    /**
     * setItems swaps in the caller's own list object, so later changes the caller makes to that
     * list show up here after the next notify.
     */
    private var items = ArrayList<MessageBean.ListBean>()
    fun addItems(list: ArrayList<MessageBean.ListBean>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setItems(list: ArrayList<MessageBean.ListBean>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageAdapter.ViewHolder {
        val view = View.inflate(parent.context, R.layout.msgc2c_item_message_content, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageAdapter.ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Taken once from the inflated layout, so bind can put the icons back on a row whose icons
         * an earlier bind cleared.
         */
        private val titleDrawables = itemView.tv_message_title.compoundDrawables

        fun bind(item: MessageBean.ListBean) {
            itemView.tv_message_title.text = item.title
            itemView.tv_message_content.text = item.note
            // The date is shown only when number is 0; any other value hides it.
            if (item.number == 0) {
                itemView.tv_message_time.visibility = View.VISIBLE
                itemView.tv_message_time.text = item.date
            } else {
                itemView.tv_message_time.visibility = View.GONE
            }
            // Any nonzero status strips the title icons, and status 0 restores the four saved
            // drawables.
            if (item.status != 0) {
                itemView.tv_message_title.setCompoundDrawables(null, null, null, null)
            } else {
                itemView.tv_message_title.setCompoundDrawables(titleDrawables[0], titleDrawables[1], titleDrawables[2], titleDrawables[3])
            }
            // An empty or null url hides both the check link and its divider.
            if (TextUtils.isEmpty(item.url)) {
                itemView.tv_check.visibility = View.GONE
                itemView.line.visibility = View.GONE
            } else {
                itemView.tv_check.visibility = View.VISIBLE
                itemView.line.visibility = View.VISIBLE
            }
            // The listener is set even when the link is hidden; ArouterUtils.getUrl turns item.url
            // into the route that ARouter opens.
            itemView.tv_check.setOnClickListener {

                ARouter.getInstance().build(Uri.parse(ArouterUtils.getUrl(item.url))).navigation()
            }

        }
    }

}
