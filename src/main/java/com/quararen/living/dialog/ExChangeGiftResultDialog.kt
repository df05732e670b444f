/*
 * Shows the result of a gift exchange in a dialog pinned near the bottom of the screen. It
 * displays the name, icon, time limit, diamond price and a description whose bracketed part is
 * colored. The only action dismisses it.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.been.ExchangeGiftBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.scwang.smartrefresh.layout.util.DensityUtil

class ExChangeGiftResultDialog(context: Context, private val data: ExchangeGiftBean)
    : Dialog(context,R.style.common_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_fragment_exchange_result)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        val wl = window!!.attributes
        // With bottom gravity, y lifts the window up from the bottom edge; the value is converted
        // from dp to pixels first.
        wl.y = DensityUtil.dp2px(Float.fromBits(0x42a60000).toFloat())

        //将属性设置给窗体
        window.attributes = wl
        // Type 1 treats number as a quantity and appends it, so name Rose with number 3 shows as
        // Rosex3. Other types show number as days in day_tv instead.
        findViewById<TextView>(R.id.name_tv).text  = "${data.name}${if(data.type== 1) "x"+data.number else ""}"
        ImgUtil.loadUrlImage(context, data.icon,findViewById<SimpleDraweeView>(R.id.pic_iv), Int.MAX_VALUE)

        if(data.type == 1){
            findViewById<TextView>(R.id.day_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.day_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.day_tv).text = "限时${data.number}天"
        }

        findViewById<TextView>(R.id.price_tv).text = "价值：${data.price}钻石"
        // Colors the span from the first 【 through the last 】, so ab【c】d renders as ab, a colored
        // 【c】, then d. desc must contain both brackets in that order, or substring receives a
        // negative index.
        findViewById<TextView>(R.id.desc_tv).text =
            Html.fromHtml(data.desc.substring(0, data.desc.indexOf("【")) +"<font color='#81C8FF'>"+data.desc.substring(data.desc.indexOf("【"), data.desc.lastIndexOf("】")+1)+"</font>"
                    +data.desc.substring(data.desc.lastIndexOf("】") + 1,data.desc.length))
        findViewById<ImageView>(R.id.sure_iv).setOnClickListener {
            dismiss()
        }

    }
}
