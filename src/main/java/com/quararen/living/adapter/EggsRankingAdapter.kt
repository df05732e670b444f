/*
 * Binds the treasure-room leaderboard, where each row shows a rank marker, the player's avatar,
 * nickname and diamond total. The rank comes from the row's adapter position rather than from the
 * bean. The top three rows show a badge image, and every later row shows a numbered text label.
 */
package com.quararen.living.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.EggRankBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

//寻宝房 战绩榜
class EggsRankingAdapter : BaseQuickAdapter<EggRankBean, BaseViewHolder>(
    R.layout.chatting_item_eggs_ranking
) {
    override fun convert(helper: BaseViewHolder, item: EggRankBean) {
        // Positions 0 to 2 use the badge image, whose drawable level is set to the position so
        // that each level can show a different badge. Rows from position 3 on show text instead,
        // so position 3 reads "4.".
        if (helper.adapterPosition <= 2) {
            //前三
            helper.itemView.findViewById<ImageView>(R.id.rank_iv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.rank_tv).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.rank_iv)
                .setImageLevel(helper.adapterPosition)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.rank_iv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.rank_tv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.rank_tv).text =
                "${helper.adapterPosition + 1}."
        }
        ImgUtil.loadImage(
            helper.itemView.context, item.face,
            helper.itemView.findViewById(R.id.header_iv)
        )
        // A null nickname shows as an empty string.
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.nickname ?: ""
        helper.itemView.findViewById<TextView>(R.id.price_tv).text = "${item.price}钻"
    }
}
