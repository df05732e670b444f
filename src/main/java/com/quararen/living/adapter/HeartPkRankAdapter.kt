/*
 * Binds a heart-PK leaderboard row, showing its rank in a font loaded from the app's assets, along
 * with the player's name, score and avatar. The rank comes from the row's position rather than
 * from the bean.
 */
package com.quararen.living.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.HeartPkRankBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

class HeartPkRankAdapter : BaseQuickAdapter<HeartPkRankBean, BaseViewHolder>(R.layout.item_heart_pk_rank) {
    override fun convert(helper: BaseViewHolder, item: HeartPkRankBean) {
        // The typeface is created from the asset file again on every bind, and the resulting
        // Typeface is applied to the rank text.
        val tf = Typeface.createFromAsset(mContext.assets, "fonts/DINCond-Bold.otf")
        helper.getView<TextView>(R.id.tvRanking).typeface = tf
        // The rank is the position plus one, so the first row reads "1".
        helper.setText(R.id.tvRanking, (helper.adapterPosition+1).toString())
                .setText(R.id.tvRankName, item.nickname)
                .setText(R.id.tvRankHeartNum, item.score)
        // The avatar shows the placeholder drawable until head_url has loaded.
        ImgUtil.loadImageWithPlaceholder(mContext, item.head_url, helper.itemView.findViewById(R.id.civHead), R.drawable.base_avter_placeholder)
    }
}
