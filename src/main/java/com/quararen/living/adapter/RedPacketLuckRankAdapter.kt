/*
 * Lists who grabbed a red packet: avatar, nickname, grab time as hours and minutes, diamond
 * amount, and a best-luck marker shown only when best equals 1.
 */
package com.quararen.living.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.RedPacketRankBean
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 红包的流水
 */
class RedPacketLuckRankAdapter(data: List<RedPacketRankBean.ItemsBean>) :
        BaseQuickAdapter<RedPacketRankBean.ItemsBean, BaseViewHolder>(R.layout.chatting_item_red_packet_luck_rank, data) {
    override fun convert(helper: BaseViewHolder, item: RedPacketRankBean.ItemsBean) {
        ImgUtil.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<CircleImage>(R.id.header_iv))
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        //时间点取出来是S  转换成MS
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = SimpleDateFormat("HH:mm").format(Date(1000L * item.grab_time))
        helper.itemView.findViewById<TextView>(R.id.diamond_tv).text = item.diamonds.toString()
        // Any best value other than 1 hides the marker.
        helper.itemView.findViewById<TextView>(R.id.first_luck_iv).visibility = if (item.best == 1) View.VISIBLE else View.GONE
    }
}
