/*
 * Binds VoiceHostModel entries into item_live_audio cells for a grid of voice chat rooms. Each
 * bind sets the cover height, loads the room icon, and fills in the name, online count and room
 * ID. It applies a bundled bold font to the count and shows or hides the bottom bar from the
 * global ConstantCacha.smallControlCover flag.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.VideoUtil
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.env.ConstantCacha

import java.util.ArrayList

class LiveListAudioAdapter : BaseQuickAdapter<VoiceHostModel, BaseViewHolder>(R.layout.item_live_audio, ArrayList()) {
    override fun convert(holder: BaseViewHolder, comment: VoiceHostModel) {
        val llp = holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        val itemWidth = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f)
        // Only the height is set, to half the screen minus 9dp. The width keeps whatever the
        // layout gives it.
        llp.height = itemWidth
        holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams = llp
        GlideHelper.loadImage(holder.getView(R.id.live_cover), comment.chat_room_icon)
        // setText returns the holder, so the three labels are chained. The count is turned into a
        // String so it is not taken as a string resource ID by the Int overload.
        holder.setText(R.id.nickname, comment.chat_room_name).setText(R.id.tvOnLineNum, comment.chat_online_num.toString())
                .setText(R.id.rvRoomId, "ID: " + comment.chat_room_id)
        // The font file is read from the app assets through VideoUtil's context on every bind.
        var typeface = Typeface.createFromAsset(VideoUtil.getContext().assets, "DINCond-Bold.otf")
        holder.itemView.findViewById<TextView>(R.id.tvOnLineNum).typeface = typeface
        // The flag is read at bind time, so changing it affects only cells bound afterwards.
        if (ConstantCacha.smallControlCover) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.GONE
        }
    }

}
