/*
 * Binds each chest-content entry to its image, name, amount and drop probability through
 * BaseQuickAdapter's chained setText calls.
 */
package com.quararen.living.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.ExplainBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

class ExplainAdapter(data: List<ExplainBean.ListBean>) :
    BaseQuickAdapter<ExplainBean.ListBean, BaseViewHolder>(
        R.layout.chatting_item_chest_detail, data
    ) {
    override fun convert(helper: BaseViewHolder, item: ExplainBean.ListBean) {
        ImgUtil.loadImage(
            helper.itemView.context, item.grab_img, helper.itemView.findViewById(
                R.id.iv_img
            )
        )
        // show_rate is shown as it arrives, with only a label and a percent sign added, so a value
        // of 12.5 reads "概率：12.5%".
        helper.setText(R.id.tv_gift_name, item.grab_name)
            .setText(R.id.tv_gift_value, item.num)
            .setText(R.id.tv_gift_probability, "概率：${item.show_rate}%")
    }
}
