/*
 * Binds room ranking rows in two modes chosen by type. Type 0 shows diff_numval with the tips
 * label and highlights the first data item's background, leaving the others white. Any other type
 * shows the amount plus scoreStr in content2 on a transparent background. Both modes set the
 * level, nickname, a 40dp avatar and a rank number that starts at 4.
 */
package com.quararen.living.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.RankingListModel
import com.quararen.living.R
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.RankLevelView

class RankListAdapter(private val type: Int, private val typeface: Typeface) : BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_room_rank_details, ArrayList()) {
    /**
     * lateinit: setScoreStr must be called before any row binds when type is not 0. Otherwise
     * reading scoreStr throws UninitializedPropertyAccessException.
     */
    private lateinit var scoreStr: String

    fun setScoreStr(score: String) {
        this.scoreStr = score
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: RankingListModel) {
        if (type == 0) {
            helper.itemView.findViewById<TextView>(R.id.content).typeface = typeface
            helper.itemView.findViewById<TextView>(R.id.content).text = comment.diff_numval
            helper.setVisible(R.id.tvTips, true)
            helper.setVisible(R.id.content, true)
            helper.setVisible(R.id.content2, false)
            if (data.size > 0) {
                // Uses equals, so any item equal to data[0] also gets the highlighted background.
                if (data[0] == comment) {
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundResource(R.drawable.btn_rank_list_bg)
                } else {
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
                }
            } else {
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.content2).typeface = typeface
            // Amount and score label are placed on two lines, e.g. amount 120 with scoreStr "pts"
            // gives "120\npts".
            helper.itemView.findViewById<TextView>(R.id.content2).text = comment.amount.toString() + '\n' + scoreStr
            helper.setVisible(R.id.tvTips, false)
            helper.setVisible(R.id.content, false)
            helper.setVisible(R.id.content2, true)
            helper.setBackgroundColor(R.id.rlRankItem, mContext.resources.getColor(R.color.transparent))
        }
        // RankLevelView takes the level as a String, so the number is converted first.
        helper.itemView.findViewById<RankLevelView>(R.id.icon_lv).setLevel(comment.level.toString())
        helper.itemView.findViewById<TextView>(R.id.nickname).text = comment.nickname
        var imgUrl = comment.avatar
        // An empty avatar URL skips loading and clears the previous image.
        if (imgUrl.isNotEmpty()) {
            GlideHelper.loadCircleHead(helper.itemView.findViewById<ImageView>(R.id.headImg), imgUrl)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.headImg).setImageDrawable(null)
        }
        //给circle img设置基础属性dp转int px
        val params: ViewGroup.LayoutParams = helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams
        // 显示背景
        helper.itemView.findViewById<LinearLayout>(R.id.splash).visibility = View.VISIBLE
        // dip2px converts 40dp to pixels for the device density. Width and height get the same
        // value, and the params are assigned back so the new size takes effect.
        val mSize = ScreenUtils.dip2px(mContext, 40f)
        params.height = mSize
        params.width = mSize
        helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams = params
        // indexOf returns the first equal item, so the first row shows 4 and the second 5; equal
        // items share the number of the first one.
        helper.itemView.findViewById<TextView>(R.id.strRankTop).text = "${data.indexOf(comment) + 4}"
    }
}
