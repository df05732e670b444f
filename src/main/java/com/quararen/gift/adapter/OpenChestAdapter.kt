/*
 * Binds each chest reward to a row: the count prefixed with x, the reward name, and its image
 * loaded through ImgUtil into iv_img.
 */
package com.quararen.gift.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.utils.ImgUtil
import com.quararen.gift.R

class OpenChestAdapter : BaseQuickAdapter<OpenChestGiftBean.RewardsBean, BaseViewHolder>(R.layout.item_open_chest, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: OpenChestGiftBean.RewardsBean) {

        // A num of 3 renders as x3.
        helper.setText(R.id.tv_num,"x" + item.num)

        helper.setText(R.id.tv_name,item.grab_name)

        ImgUtil.loadImage(mContext,item.grab_img,helper.itemView.findViewById<ImageView>(R.id.iv_img))

    }

}
