/*
 * Binds each RankingListModel into an item_rank_details_voice row, with the constructor's type
 * choosing how the score area looks. When type is 0 the row shows diff_numval with the tip visible
 * and gives the first item in data a highlighted background. For any other type it shows amount
 * above scoreStr on a transparent background, so setScoreStr must run before such rows bind. Both
 * modes then fill in level, nickname, a 40dp avatar and a rank number taken from the item's index.
 */
package com.calrovel.live.outroom.rank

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
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.widget.RankLevelView

class VoiceRankListAdapter(
    private val type: Int,
    private val typeface: Typeface
) : BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_rank_details_voice, arrayListOf()) {

    /**
     * Has no initial value, so reading it in convert before setScoreStr has been called throws
     * UninitializedPropertyAccessException.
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
            helper.setVisible(com.meldenix.vm.R.id.content, true)
            helper.setVisible(com.galmeto.im.R.id.content2, false)
            if (data.size > 0) {
                // The comparison uses the model's equals, so any item equal to the first one also
                // gets the highlighted background.
                if (data[0] == comment) {
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundResource(R.drawable.btn_rank_list_bg)
                } else {
                    // White is set explicitly so a recycled view that last held the first row does
                    // not keep the highlight.
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
                }
            } else {
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.content2).typeface = typeface
            // For example, amount 1200 and scoreStr "pts" render as two lines, "1200" and then
            // "pts".
            helper.itemView.findViewById<TextView>(R.id.content2).text = "${comment.amount}\n$scoreStr"
            helper.setVisible(R.id.tvTips, false)
            helper.setVisible(com.meldenix.vm.R.id.content, false)
            helper.setVisible(com.galmeto.im.R.id.content2, true)
            helper.setBackgroundColor(huaban.zhibo.app.R.id.rlRankItem, mContext.resources.getColor(R.color.transparent))
        }
        helper.itemView.findViewById<RankLevelView>(R.id.icon_lv).setLevel(comment.level.toString())
        helper.itemView.findViewById<TextView>(R.id.nickname).text = comment.nickname
        val avatar = comment.avatar
        if (avatar.isNotEmpty()) {
            GlideHelper.loadCircleHead(helper.itemView.findViewById<ImageView>(R.id.headImg), avatar)
        } else {
            // Clearing the image stops a recycled view from showing the previous row's avatar when
            // this avatar string is empty.
            helper.itemView.findViewById<ImageView>(R.id.headImg).setImageDrawable(null)
        }
        var headImg: ViewGroup.LayoutParams = helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams
        helper.itemView.findViewById<LinearLayout>(R.id.splash).visibility = View.VISIBLE
        headImg.width = ScreenUtils.dip2px(mContext, 40f)
        headImg.height = headImg.width

        helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams = headImg
        // The number is the item's index in data plus 4, so data[0] shows "4" and data[1] shows
        // "5". indexOf scans the whole list with equals on every bind, and equal items all get the
        // first match's number.
        helper.itemView.findViewById<TextView>(R.id.strRankTop).text = (data.indexOf(comment) + 4).toString()
    }

}
