/*
 * Renders each countdown-number option as a text chip whose text color and background come from
 * the bean's select flag at bind time; the adapter keeps no selection state of its own.
 */
package com.quararen.living.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.MicTimerNumberBean
import com.quararen.living.R
import org.jetbrains.anko.backgroundResource

class MicTimerAdapter(data: List<MicTimerNumberBean>): BaseQuickAdapter<MicTimerNumberBean, BaseViewHolder>(R.layout.chatting_item_mic_timer,data){
    override fun convert(helper: BaseViewHolder, item: MicTimerNumberBean) {
        helper.itemView.findViewById<TextView>(R.id.number_tv).text = item.number
        // Selected items get opaque white text and the voice_countdown_img_n background;
        // unselected items get white text at 0x99 alpha and shape_mic_count_down.
        helper.itemView.findViewById<TextView>(R.id.number_tv).setTextColor(Color.parseColor(if (item.select)"#ffffff" else "#99FFFFFF"))
        helper.itemView.findViewById<TextView>(R.id.number_tv).backgroundResource = if (item.select) R.drawable.voice_countdown_img_n else R.drawable.shape_mic_count_down
    }
}
