/*
 * Shows voice type options as pill-shaped text labels. A selected option has a purple fill and
 * white text. An unselected one has a white fill, a 1dp grey outline and grey text. Selection is
 * read only from each bean's isSelect, so changing it needs a rebind of that row to show.
 */
package com.quararen.living.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.been.room.VoiceTypeBean
import com.quararen.living.R
import com.scwang.smartrefresh.layout.util.DensityUtil

import kotlinx.android.synthetic.main.chatting_item_voice_type.view.*

class VoiceTypeAdapter(data: List<VoiceTypeBean>) : BaseQuickAdapter<VoiceTypeBean, BaseViewHolder>(R.layout.chatting_item_voice_type, data) {
    override fun convert(helper: BaseViewHolder, voiceTypeBean: VoiceTypeBean) {
        helper.itemView.type_tv.text = voiceTypeBean.type.voiceName
        // A corner radius of 150f is larger than half of a typical label height, which rounds the
        // ends into a pill.
        helper.itemView.type_tv.background = if (voiceTypeBean.isSelect) DrawableCreator.Builder().setCornersRadius(150f)
                .setSolidColor(Color.parseColor("#FF7D72F1"))
                .build()
        else DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#ffffff"))
                .setStrokeColor(Color.parseColor("#CCCCCC"))
                .setStrokeWidth(DensityUtil.dp2px(1f).toFloat())
                .setCornersRadius(150f)
                .build()
        // The text colour follows the same isSelect check as the background, so both must change
        // together.
        helper.itemView.type_tv.setTextColor(if (voiceTypeBean.isSelect) Color.parseColor("#ffffff") else Color.parseColor("#666666"))
    }

}
