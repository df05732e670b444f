/*
 * Binds each CpncernModel to a row of the follow or fans list, filling in the nickname, a circular
 * avatar, the sign text and a follow button whose look depends on isFollow. When the button is
 * clicked, the adapter passes the row's uid, an action string and the row position to the
 * FollowListener given in the constructor. The adapter does not change follow state itself; the
 * listener acts on the request. The action is decided by the button's current label, not by the
 * bound item.
 */
package com.calrovel.live.activity.follow

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.CpncernModel

class FollowAndFansAdapter constructor(private var mCallBack: FollowListener) :
    BaseQuickAdapter<CpncernModel, BaseViewHolder>(R.layout.item_follew_or_fans, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: CpncernModel?) {
        helper.itemView.findViewById<TextView>(R.id.nickname).text = item?.nickname
        GlideHelper.loadCircleHead(helper.itemView.findViewById<ImageView>(R.id.headImg), item?.avatar)
        helper.itemView.findViewById<TextView>(R.id.content).text = item?.sign

        // The button is hidden first because holders are reused. A row whose isFollow is null
        // therefore never shows a button styled for an earlier item.
        helper.setVisible(com.galmeto.im.R.id.btnFollow, false)

        if(item != null && item.isFollow != null){
            helper.setVisible(com.galmeto.im.R.id.btnFollow, true)

            // If isFollow is false, the row shows the attention background with white text reading
            // 关注. If it is true, the row shows the followed background with grey text reading 已关注.
            if(!item?.isFollow!!){
                helper.setBackgroundRes(com.galmeto.im.R.id.btnFollow, R.drawable.selector_home_attention)
                helper.setTextColor(com.galmeto.im.R.id.btnFollow, Color.parseColor("#FFFFFF"))
                helper.setText(com.galmeto.im.R.id.btnFollow, "关注")
            }else{
                helper.setBackgroundRes(com.galmeto.im.R.id.btnFollow, R.drawable.selector_home_followed)
                helper.setTextColor(com.galmeto.im.R.id.btnFollow, Color.parseColor("#8A8A8A"))
                helper.setText(com.galmeto.im.R.id.btnFollow, "已关注")
            }
        }

        val btnFollow = helper.itemView.findViewById<TextView>(R.id.btnFollow)
        helper.setOnClickListener(com.galmeto.im.R.id.btnFollow){
            // A button labelled 已关注 sends "cancel", and any other label sends "follow".
            var isFollow:Boolean = btnFollow.text.toString() == "已关注"

            // The position is read when the click happens, not when the row was bound.
            if(isFollow) mCallBack.setFollow(item?.uid, "cancel", helper.getPosition())
            else  mCallBack.setFollow(item?.uid, "follow", helper.getPosition())
        }
    }

    interface FollowListener {

        fun setFollow(uid: String?, type: String, pos: Int)
    }

}
