/*
 * Binds a guard ranking to item_guard_rank rows. updateRank swaps in the list and the owner flag
 * and rebinds every row. bindRankRow holds the binding and is shared with GuardWeekRankAdapter, so
 * both lists show a row the same way.
 */
package com.quararen.guard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.GuardWeekRankBean
import com.quararen.base.utils.ImgUtil

/** The room's guards in order; their intimacy is shown to the room owner. */
class GuardRankAdapter(private val context: Context) : RecyclerView.Adapter<GuardRankAdapter.Holder>() {
    private var list: List<GuardWeekRankBean> = emptyList()
    private var isOwner = false

    /**
     * The list is replaced, not appended to; an empty list clears the rows.
     */
    fun updateRank(list: List<GuardWeekRankBean>, isOwner: Boolean) {
        this.list = list
        this.isOwner = isOwner
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_guard_rank, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // isOwner decides whether intimacy is shown for every row.
        bindRankRow(holder.itemView, position, list[position], isOwner)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /** One row of item_guard_rank: place, avatar, name, and the intimacy when shown. */
        fun bindRankRow(row: View, position: Int, item: GuardWeekRankBean, showIntimacy: Boolean) {
            // The place shown is 1-based: position 0 shows "1".
            row.findViewById<TextView>(R.id.tv_rank).text = (position + 1).toString()
            ImgUtil.loadImageWithPlaceholder(row.context, item.face, row.findViewById<ImageView>(R.id.iv_face), R.drawable.base_avter_placeholder)
            row.findViewById<TextView>(R.id.tv_name).text = item.nickname
            // The intimacy text is filled even when hidden, so a view reused in an owner's list is
            // already right.
            row.findViewById<TextView>(R.id.tv_intimacy).visibility = if (showIntimacy) View.VISIBLE else View.GONE
            row.findViewById<TextView>(R.id.tv_intimacy).text = "亲密度 ${item.intimacy}"
        }
    }
}
