/*
 * Shows a list of winning records, one row per RecordBean, with an icon, name and count, price and
 * time. The caller either adds a page with appendRecords or swaps the whole list with setRecords.
 * Both redraw the full list.
 */
package com.quararen.living.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.room.RecordBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

import kotlinx.android.synthetic.main.chatting_item_winning_record.view.*

class WinningRecordAdapter : RecyclerView.Adapter<WinningRecordAdapter.ViewHolder>() {
    private var records = ArrayList<RecordBean>()

    // Adds to the end of the current list. Calling it after setRecords also grows the caller's
    // list, because they are the same object.
    fun appendRecords(list: ArrayList<RecordBean>) {
        records.addAll(list)
        notifyDataSetChanged()
    }

    fun setRecords(list: ArrayList<RecordBean>) {
        // The adapter keeps the caller's list object rather than a copy, so changes the caller
        // makes later show up on the next bind.
        records = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null parent means the row's root layout params in the XML are not
        // applied.
        return ViewHolder(View.inflate(parent.context, R.layout.chatting_item_winning_record, null))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(records.get(position), position)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(bean: RecordBean, position: Int) {
            ImgUtil.displayImage(itemView.context, bean.icon, itemView.pic_iv)
            // Example: a record with name "Rose" and number 3 shows "Rose x3".
            itemView.name_tv.text = "${bean.name} x${bean.number}"
            // Records with gift_type 1 show no price. Every other type shows the price with a unit
            // suffix.
            itemView.price_tv.text = if (bean.gift_type == 1) "" else "${bean.price}钻"
            itemView.time_tv.text = bean.create_time
        }
    }
}
