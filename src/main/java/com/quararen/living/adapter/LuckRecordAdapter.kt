/*
 * Holds the wins for a paged screen. setData starts over with the first page, addData appends
 * later pages, and both redraw the whole list. Each row shows the gift image, the name with its
 * multiple, the diamonds and the server's time string as given.
 */
package com.quararen.living.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.LuckRecordBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/**
 * The user's lucky-gift wins, page after page: gift, multiple, diamonds won and when.
 */
class LuckRecordAdapter(private val context: Context?) : RecyclerView.Adapter<LuckRecordAdapter.ViewHolder>() {

    private val list = ArrayList<LuckRecordBean.DataBean>()

    fun setData(data: List<LuckRecordBean.DataBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<LuckRecordBean.DataBean>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    /**
     * The row is inflated with no parent, so the layout params on the XML root are not applied to
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(View.inflate(parent.context, R.layout.chatting_item_winning_record, null))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        ImgUtil.loadImage(holder.itemView.context, bean.gift_img, holder.itemView.findViewById(R.id.pic_iv))
        // For example, gift_name "Rose" with multiple 10 reads "Rose 10倍".
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = "${bean.gift_name} ${bean.multiple}倍"
        holder.itemView.findViewById<TextView>(R.id.price_tv).text = "${bean.diamonds}钻"
        holder.itemView.findViewById<TextView>(R.id.time_tv).text = bean.create_time
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
