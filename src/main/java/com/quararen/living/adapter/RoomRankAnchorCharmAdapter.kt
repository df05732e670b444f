/*
 * Binds anchor charm rows from its own list, filled by setData and shaped by setDateType. Neither
 * method calls notify, so the caller must refresh the adapter after using them. Places follow the
 * shared ranking layout, except under dateType 1.
 */
package com.quararen.living.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.RankBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/**
 * The anchor charm ranking: place, avatar, name and charm; "直播中" after the name of an anchor
 * who is live. The real-time board (dateType 1) shows no places.
 */
class RoomRankAnchorCharmAdapter(private val context: Context?) :
    RecyclerView.Adapter<RoomRankAnchorCharmAdapter.ViewHolder>() {

    private val list = ArrayList<RankBean>()
    private var dateType = 0
    /**
     * Null until setOnItemClickListener is called; taps do nothing before then.
     */
    private var listener: ((RankBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (RankBean) -> Unit) {
        this.listener = listener
    }

    fun setData(data: List<RankBean>) {
        list.clear()
        list.addAll(data)
    }

    fun setDateType(dateType: Int) {
        this.dateType = dateType
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_eggs_ranking, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        val rankIv = holder.itemView.findViewById<ImageView>(R.id.rank_iv)
        val rankTv = holder.itemView.findViewById<TextView>(R.id.rank_tv)
        // dateType 1 hides both place views, so no row shows a rank. Any other value shows the
        // medal for positions 0 to 2, then "4.", "5." and on.
        val showPlace = dateType != 1
        rankIv.visibility = if (showPlace && position <= 2) View.VISIBLE else View.GONE
        rankTv.visibility = if (showPlace && position > 2) View.VISIBLE else View.GONE
        rankIv.setImageLevel(position)
        rankTv.text = "${position + 1}."
        ImgUtil.loadImage(holder.itemView.context, bean.face, holder.itemView.findViewById(R.id.header_iv))
        holder.itemView.findViewById<TextView>(R.id.name_tv).text =
            if (bean.isRoom_status == true) "${bean.nickname} 直播中" else bean.nickname
        // earning_total is shown as given, with no formatting.
        holder.itemView.findViewById<TextView>(R.id.price_tv).text = bean.earning_total
        holder.itemView.setOnClickListener { listener?.invoke(bean) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
