/*
 * Binds one gift broadcast row: the avatars and nicknames of the sender and receiver, the gift
 * image, the room id and the gift count. Images are loaded through GlideHelper, text is set
 * through the view holder's chained setText calls, and the count is drawn in a font read from
 * assets.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.BroadcastBean
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.VideoUtil

import de.hdodenhof.circleimageview.CircleImageView

class BroadcastGiftAdapter : BaseQuickAdapter<BroadcastBean, BaseViewHolder>(R.layout.item_broadcast_gift) {
    override fun convert(helper: BaseViewHolder, item: BroadcastBean) {
        GlideHelper.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.civSendAvatar), item.uavatar)
        GlideHelper.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.civGetAvatar), item.ravatar)
        GlideHelper.loadImage(helper.itemView.findViewById<ImageView>(R.id.ivGiftIcon), item.grab_img)
        helper
            .setText(R.id.tvSendName, item.unickname)
            .setText(R.id.tvGetName, item.rnickname)
            .setText(R.id.tvRoomId, "（房间ID：${item.room_id}）")
            .setText(com.galmeto.im.R.id.tvGiftNum, "x${item.grab_num}")
        // The Typeface is read from the asset file on every bind and then applied to the count
        // view.
        var typeface = Typeface.createFromAsset(VideoUtil.getContext().assets, "DINCond-Bold.otf") //根据路径得到Typeface
        helper.itemView.findViewById<TextView>(R.id.tvGiftNum).setTypeface(typeface)
    }
}
