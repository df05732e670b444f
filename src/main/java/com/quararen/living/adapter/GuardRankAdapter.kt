/*
 * Shows a week's guard ranking from a list it owns, which setData replaces as a whole before
 * redrawing. Each row shows its place as a medal image for the first three and as a number after
 * that. A tap reports a UserInfo that has only uid set.
 */
package com.quararen.living.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.GuardWeekRankBean
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/**
 * The room's guard ranking of the week: place, avatar, name and intimacy. The host sees the
 * intimacy of every guard; a tap names the guard's user.
 */
class GuardRankAdapter(private val context: Context?, private val isHost: Boolean) :
    RecyclerView.Adapter<GuardRankAdapter.ViewHolder>() {

    private val list = ArrayList<GuardWeekRankBean>()
    private var listener: OnItemClickListener? = null

    fun setData(data: List<GuardWeekRankBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_eggs_ranking, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        val rankIv = holder.itemView.findViewById<ImageView>(R.id.rank_iv)
        val rankTv = holder.itemView.findViewById<TextView>(R.id.rank_tv)
        // Positions 0 to 2 show the medal image, chosen by image level 0, 1 or 2. From position 3
        // the text place shows instead, so position 3 reads "4.".
        rankIv.visibility = if (position <= 2) View.VISIBLE else View.GONE
        rankTv.visibility = if (position <= 2) View.GONE else View.VISIBLE
        rankIv.setImageLevel(position)
        rankTv.text = "${position + 1}."
        ImgUtil.loadImage(holder.itemView.context, bean.face, holder.itemView.findViewById(R.id.header_iv))
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = bean.nickname
        holder.itemView.findViewById<TextView>(R.id.price_tv).text =
            if (isHost || position <= 2) "${bean.intimacy}亲密度" else ""
        holder.itemView.setOnClickListener {
            // A user_id that isn't a number gives uid 0.
            listener?.onItemClick(UserInfo().apply { uid = bean.user_id.toIntOrNull() ?: 0 })
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(info: UserInfo?)
    }
}
