/*
 * Binds a ranking list that the caller owns. The adapter keeps the list reference and never calls
 * notify itself, so whoever changes the list must refresh the adapter. Rows use the shared ranking
 * item layout, with the first three places drawn as medal levels 0 to 2.
 */
package com.quararen.living.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.room.RankingListModel
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/**
 * A room ranking of one period: place, avatar, name and amount; a tap hands the row to the
 * listener, when there is one.
 */
class RoomRankAdapter(
    private val list: ArrayList<RankingListModel>,
    private val context: Context?,
    private val type: Int,
    private val listener: ((RankingListModel) -> Unit)?
) : RecyclerView.Adapter<RoomRankAdapter.ViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_eggs_ranking, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        val rankIv = holder.itemView.findViewById<ImageView>(R.id.rank_iv)
        val rankTv = holder.itemView.findViewById<TextView>(R.id.rank_tv)
        // Positions 0 to 2 get the medal image at that level; from position 3 the text shows
        // instead, for example "4.".
        rankIv.visibility = if (position <= 2) View.VISIBLE else View.GONE
        rankTv.visibility = if (position <= 2) View.GONE else View.VISIBLE
        rankIv.setImageLevel(position)
        rankTv.text = "${position + 1}."
        ImgUtil.loadImage(holder.itemView.context, bean.avatar, holder.itemView.findViewById(R.id.header_iv))
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = bean.nickname
        // amount is shown through toString as stored, with no unit or formatting.
        holder.itemView.findViewById<TextView>(R.id.price_tv).text = bean.amount.toString()
        // A null listener makes taps do nothing.
        holder.itemView.setOnClickListener { listener?.invoke(bean) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
