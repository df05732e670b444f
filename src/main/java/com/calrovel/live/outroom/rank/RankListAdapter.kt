/*
 * Binds `RankingListModel` rows in two styles chosen by the constructor `type`. Type 0 shows
 * `diff_numval` with the tips view visible and gives the row equal to the first item a highlighted
 * background. Any other type shows the amount plus the score label on a transparent background,
 * hiding the tips view. Every row also gets level, nickname, a 40dp circular avatar and a rank
 * number taken from its index in `data`.
 */
package com.calrovel.live.outroom.rank

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.RankingListModel
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.widget.RankLevelView

class RankListAdapter(private val type: Int,
                      private val typeface: Typeface
) : BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_rank_details, ArrayList()) {
    /**
     * Rows of non-zero type read this, so `setScoreStr` must be called before they are bound, or
     * the `lateinit` access throws.
     */
    private lateinit var scoreStr : String
    fun setScoreStr(score: String) {
        scoreStr = score
    }
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: RankingListModel) {
        if (type == 0){
            helper.itemView.findViewById<TextView>(R.id.content).typeface = typeface
            helper.itemView.findViewById<TextView>(R.id.content).text = comment.diff_numval
            helper.setVisible(R.id.tvTips,true)
            helper.setVisible(com.galmeto.im.R.id.content2,false)
            if (data.size > 0){
                // Equality here follows `RankingListModel.equals`, so another row equal to the
                // first item would also be highlighted.
                if (data[0] == comment){
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundResource(R.drawable.btn_rank_list_bg)
                }else{
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
                }
            }else{
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
            }
        }else{
            helper.itemView.findViewById<TextView>(R.id.content2).typeface = typeface
            // For amount 1200 and label L the text becomes "1200\nL", two lines in the same view.
            helper.itemView.findViewById<TextView>(R.id.content2).text = comment.amount.toString()+"\n$scoreStr"
            helper.setVisible(R.id.tvTips,false)
            helper.setBackgroundColor(huaban.zhibo.app.R.id.rlRankItem,mContext.resources.getColor(R.color.transparent))
        }
        helper.itemView.findViewById<RankLevelView>(R.id.icon_lv).setLevel(comment.level.toString())
        helper.itemView.findViewById<TextView>(R.id.nickname).text = comment.nickname
        val url = comment.avatar
        // An empty avatar URL clears the image, so a recycled row does not keep the previous
        // user's picture.
        val isEmpty = url.isEmpty()
        if (!isEmpty){
            GlideHelper.loadCircleHead(helper.itemView.findViewById(R.id.headImg) as ImageView, url)
        }else{
            helper.itemView.findViewById<ImageView>(R.id.headImg).setImageDrawable(null)
        }
        val layoutParams = helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams
        helper.itemView.findViewById<LinearLayout>(R.id.splash).visibility = View.VISIBLE
        // The head image is set to a 40dp square, converted to pixels on each bind, overriding
        // whatever size the item layout gives it.
        val dip2px = ScreenUtils.dip2px(mContext, 40F)
        layoutParams.height = dip2px
        layoutParams.width = dip2px
        helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams = layoutParams
        // With the top-three header, rows start after its three entries, so index 0 shows rank 4
        // and index 5 shows rank 9; without it (family board) index 0 shows rank 1.
        helper.itemView.findViewById<TextView>(R.id.strRankTop).text = (data.indexOf(comment) + 1 + if (headerLayoutCount > 0) 3 else 0).toString()

    }
}
