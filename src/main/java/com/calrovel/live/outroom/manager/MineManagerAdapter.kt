/*
 * Binds MangerModel entries to item_nowords_manager rows, starting from an empty list. Each row
 * shows the nickname, an ID label followed by the uid, a formatted join time and a circular
 * avatar. The follow button hands the row's uid to the FollowStateListenr given at construction,
 * so the host decides what a click does.
 */
package com.calrovel.live.outroom.manager

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.MangerModel

class MineManagerAdapter(callBack: FollowStateListenr) : BaseQuickAdapter<MangerModel, BaseViewHolder>(R.layout.item_nowords_manager, ArrayList<MangerModel>()) {

    private var mCallBack:FollowStateListenr

    init {
        mCallBack=callBack
    }

    override fun convert(helper: BaseViewHolder, comment: MangerModel) {
        val tvNickName = helper.itemView.findViewById<TextView>(R.id.nickname)
        val btnFollow = helper.itemView.findViewById<TextView>(R.id.btnFollow)
        val userId = helper.itemView.findViewById<TextView>(R.id.userId)
        val headImg = helper.itemView.findViewById<ImageView>(R.id.headImg)
        val tvContent = helper.itemView.findViewById<TextView>(R.id.content)

        tvNickName.text = comment.nickname
        // toString on the Html result keeps only the plain text and drops the colour span. The row
        // therefore reads as the ID label followed by the uid.
        userId.text = Html.fromHtml("<font color='" + ContextCompat.getColor(mContext, R.color.font_b) + "'> ID </font>").toString() +  ""+comment.uid
        // join_time goes through its string form to Long, so a value that is not numeric throws
        // NumberFormatException while the row is bound.
        val time = Utility.date2TimeStamp(comment.join_time.toString().toLong())
        tvContent.text = Html.fromHtml(String.format(mContext.getString(R.string.add_time), ContextCompat.getColor(mContext, R.color.color_929292))).toString() + ""+ time
        val avatar = comment.getAvatar()
        GlideHelper.loadCircleHead(headImg, avatar)
        // A new listener is set on every bind and captures the current comment, so a recycled row
        // reports the uid it is showing now.
        btnFollow.setOnClickListener {
            if (mCallBack!=null){
                mCallBack.clickFollow(comment.uid)
            }
        }
    }

    interface FollowStateListenr {
        fun clickFollow(uid:String)
    }

}
