/*
 * Binds exchangeable gifts, each showing its icon, name, diamond value, fragment cost and an
 * optional description line. Selection is shown through the selected state of the background
 * image. A partial rebind with the "select" payload refreshes only that state, so a selection
 * change does not reload the icon.
 */
package com.quararen.living.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.been.ExchangeBean
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.living.R

//兑换礼物适配器
class EggExchangeGiftAdapter(data: ArrayList<ExchangeBean.ListBean>) :
    BaseQuickAdapter<ExchangeBean.ListBean, BaseViewHolder>(
        R.layout.chatting_item_exchange_gift,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: ExchangeBean.ListBean) {
        // The selected flag drives the background's drawable state, so the selected look comes
        // from a state-aware drawable.
        helper.itemView.findViewById<ImageView>(R.id.bg_iv).setSelected(item.select)
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
        ImgUtil.loadDraweeImage(
            helper.itemView.context, item.icon,
            helper.itemView.findViewById<SimpleDraweeView>(R.id.pic_iv), Int.MAX_VALUE
        )
        // price is converted to Long and formatted by StringUtil before the 钻石 suffix is added.
        helper.itemView.findViewById<TextView>(R.id.price_tv).text =
            "价值：${StringUtil.formatPrice(item.price.toLong())}钻石"
        helper.itemView.findViewById<TextView>(R.id.debris_num_tv).text =
            "${item.fragment}碎片"
        // Type 1 hides the description line; other types show desc in it.
        if (item.type == 1) {
            helper.itemView.findViewById<TextView>(R.id.day_tv).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.day_tv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.day_tv).text = item.desc
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind through convert. Otherwise only the "select"
        // payload is acted on, re-reading the select flag of the item at this position; any other
        // payload leaves the row unchanged.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads)
        else {
            for (payload in payloads) {
                when (payload.toString()) {
                    "select" -> {
                        holder.itemView.findViewById<ImageView>(R.id.bg_iv)
                            .setSelected(getData()[position].select)
                    }
                }
            }
        }
    }
}
