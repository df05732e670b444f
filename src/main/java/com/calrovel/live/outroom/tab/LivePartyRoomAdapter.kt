/*
 * Binds each party-room row. It picks one of three rotating backgrounds by position, plays a fixed
 * animated drawable, and loads the room icon twice: once as a round avatar and once blurred as the
 * backdrop. It fills the name, ID and online-count labels only when a flag allows. It also builds
 * a nested horizontal list of mic-seat avatars from item.mic_list, with a fresh
 * LivePartyAvatarAdapter and layout manager on every bind; the decoration is added only once per
 * RecyclerView.
 */
package com.calrovel.live.outroom.tab

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.view.SimpleWebpView
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.glideSupport.BlurTransformation
import com.galmeto.base.widget.RoundImageView
import de.hdodenhof.circleimageview.CircleImageView

class LivePartyRoomAdapter : BaseQuickAdapter<VoiceHostModel, BaseViewHolder>(R.layout.item_party_room) {

    override fun convert(helper: BaseViewHolder, item: VoiceHostModel) {

        // Backgrounds rotate by adapter position: 0 gives bg1, 1 gives bg2, 2 gives bg3, and 3
        // wraps back to bg1 through the else branch.
        val bg: Int = when (helper.adapterPosition % 3) {
            1 -> R.drawable.home_party_room_bg2
            2 -> R.drawable.home_party_room_bg3
            else -> R.drawable.home_party_room_bg1
        }

        helper.itemView.setBackgroundResource(bg)

        val swvPartyAvatar = helper.itemView.findViewById<SimpleWebpView>(R.id.swvPartyAvatar)
        swvPartyAvatar.loadRes(R.drawable.party_living)
        swvPartyAvatar.setAutoPlay(true)

        GlideHelper.loadImage(helper.itemView.findViewById<RoundImageView>(R.id.civPartyAvatar), item.chat_room_icon)
        Glide.with(mContext)
            .load(item.chat_room_icon)
            .transform(BlurTransformation(mContext, 20))
            .into(helper.itemView.findViewById<ImageView>(R.id.ivBgAvatar))


        // The title, "ID: …" and "房间人数: …" labels are written only while
        // ConstantCacha.smallControlCover is true; otherwise this bind does not set them.
        if (ConstantCacha.smallControlCover){
            helper.setText(R.id.tvPartyTitle, item.chat_room_name)
                .setText(R.id.tvPartyId, "ID: ${item.chat_room_id}")
                .setText(R.id.tvPartyNum, "房间人数: ${item.chat_online_num}")
        }

        val rvHeadMict = helper.itemView.findViewById<RecyclerView>(R.id.rvPartyHeadMic)
        val headMicAdapter = LivePartyAvatarAdapter()
        headMicAdapter.setNewData(item.mic_list)
        rvHeadMict.adapter = headMicAdapter
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvHeadMict.layoutManager = layoutManager
        // Item decorations stay on a RecyclerView across rebinds, so adding one on every bind
        // would stack them; the count check attaches it only on the first bind of this view.
        if (rvHeadMict.itemDecorationCount == 0) {
            rvHeadMict.addItemDecoration(ItemDecoration())
        }
    }


    /**
     * Binds each mic-seat entry, a URL string, into a circular avatar.
     */
    inner class LivePartyAvatarAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_party_room_avater) {
        override fun convert(helper: BaseViewHolder, item: String) {
            GlideHelper.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.civPartyItemAvatar), item)
        }
    }
}
