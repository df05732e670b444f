/*
 * Lays out the room's operation buttons from a list of ChattingOperateBean, each with a title, an
 * icon above it and an optional apply-notice badge. A tap reports only the bean's type to the
 * listener, so the host decides what to do from that number. The whole list is replaced through
 * setOperateList, which redraws every row.
 */
package com.quararen.living.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.room.ChattingOperateBean
import com.quararen.living.R

class ChattingOperateAdapter : RecyclerView.Adapter<ChattingOperateAdapter.ViewHolder>() {

    /**
     * Type codes the host compares against the value delivered to onItemClick; nothing in this
     * adapter reads them itself.
     */
    companion object {
        const val OPERATE_TYPE_1 = 1
        const val OPERATE_TYPE_2 = 2
        const val OPERATE_TYPE_3 = 3
        const val OPERATE_TYPE_4 = 4
        const val OPERATE_TYPE_5 = 5
        const val OPERATE_TYPE_6 = 6
        const val OPERATE_TYPE_7 = 7
        const val OPERATE_TYPE_8 = 8
        const val OPERATE_TYPE_9 = 9
        const val OPERATE_TYPE_10 = 10
        const val OPERATE_TYPE_11 = 11
        const val OPERATE_TYPE_12 = 12
        const val OPERATE_TYPE_13 = 13
        const val OPERATE_TYPE_14 = 14
        const val OPERATE_TYPE_15 = 15
        const val OPERATE_TYPE_16 = 16
        const val OPERATE_TYPE_17 = 17
    }

    private var operateList: ArrayList<ChattingOperateBean> = ArrayList()
    override fun getItemCount() = operateList.size
    fun setOperateList(list: ArrayList<ChattingOperateBean>) {
        // The caller's list object is kept as is rather than copied, so later changes to it show
        // up after the next notify.
        this.operateList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_operate, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(operateList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: ChattingOperateBean) {
            itemView.findViewById<TextView>(R.id.operate_tv).text = bean.title
            // bean.icon is a drawable resource id placed above the text; the zeros leave left,
            // right and bottom with no drawable.
            itemView.findViewById<TextView>(R.id.operate_tv).setCompoundDrawablesWithIntrinsicBounds(0, bean.icon, 0, 0)
            // Set in both cases because a reused holder may have shown a bean with the opposite
            // flag.
            itemView.findViewById<TextView>(R.id.apply_notice_tv).visibility = if (bean.isShowApplyNotice) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                // With no listener set, the tap is simply ignored.
                onItemClickListener?.onItemClick(bean.type)
            }
        }
    }

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(type: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
