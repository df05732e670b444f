package com.galmeto.base.videolsit

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.calrovel.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PlayAble

/** One full-screen page per video: its cover, and the shared player once the page is bound. */
open class CommonVideoAdapter<T : PlayAble>(private val player: VideoView) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_common_video, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: T) {
        Glide.with(mContext).load(item.cover).into(helper.getView<ImageView>(R.id.ivVideoCover))
        (player.parent as? ViewGroup)?.removeView(player)
        helper.getView<FrameLayout>(R.id.videoContainer).addView(player)
        player.setVideoPath(item.path)
        player.start()
    }
}
