package com.galmeto.base.videolsit

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.calrovel.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PlayAble

/** One full-screen page per video: its cover, and the shared player on the page shown (play). */
open class CommonVideoAdapter<T : PlayAble>(private val player: VideoView) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_common_video, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: T) {
        Glide.with(mContext).load(item.cover).into(helper.getView<ImageView>(R.id.ivVideoCover))
    }

    /** The position whose video the player has. */
    private var playing = -1

    /** Moves the shared player onto page, the row of position, and plays its video. */
    fun play(page: View, position: Int) {
        val container = page.findViewById<FrameLayout>(R.id.videoContainer)
        if (player.parent === container && playing == position) return
        playing = position
        (player.parent as? ViewGroup)?.removeView(player)
        container.addView(player)
        player.setVideoPath(data[position].path)
        player.start()
    }
}
