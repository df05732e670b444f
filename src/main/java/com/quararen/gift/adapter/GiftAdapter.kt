package com.quararen.gift.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.GiftItemBean
import com.quararen.base.utils.ImgUtil
import com.quararen.gift.R

/** A grid of gifts (picture, name, price); tapping one makes it the chosen gift. */
class GiftAdapter : BaseQuickAdapter<GiftItemBean, BaseViewHolder>(R.layout.gift_item_gift, ArrayList()) {
    var chosen: GiftItemBean? = null
        private set
    /** Bag gifts show how many the user has instead of their price. */
    private var pack = false

    init {
        setOnItemClickListener { _, _, position ->
            chosen = data[position]
            notifyDataSetChanged()
        }
    }

    /** Shows list (pack: the bag's), the first gift chosen. */
    fun showGifts(list: List<GiftItemBean>, pack: Boolean = false) {
        this.pack = pack
        chosen = list.firstOrNull()
        setNewData(ArrayList(list))
    }

    override fun convert(helper: BaseViewHolder, item: GiftItemBean) {
        ImgUtil.loadImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_gift))
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_price, if (pack) "x${item.number}" else "${item.price}钻")
        helper.itemView.setBackgroundColor(if (item === chosen) Color.parseColor("#FFE8DDFF") else Color.TRANSPARENT)
    }
}
