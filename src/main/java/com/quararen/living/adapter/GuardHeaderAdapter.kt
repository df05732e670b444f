/*
 * Binds a row of guardian avatars that overlap one another. Only the first avatar gets a
 * decorative frame. The layout params are adjusted on every bind because holders are recycled
 * between positions.
 */
package com.quararen.living.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.scwang.smartrefresh.layout.util.DensityUtil

class GuardHeaderAdapter(data: ArrayList<UserInfo>) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(
        R.layout.chatting_item_guard_header, data
    ) {
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        // Every item after the first gets a start margin of -14 dp, pulling it under its left
        // neighbour. This hard cast requires the RecyclerView to use a GridLayoutManager.
        if (helper.adapterPosition != 0) {
            // 头像之间重叠排列
            val params = helper.itemView.layoutParams as GridLayoutManager.LayoutParams
            params.marginStart = DensityUtil.dp2px(-14f)
            helper.itemView.layoutParams = params
        } else {
            (helper.itemView.layoutParams as? GridLayoutManager.LayoutParams)?.let {
                // Position 0 resets the margin to 0, undoing any negative margin left from when
                // this holder showed a later position.
                it.marginStart = 0
                helper.itemView.layoutParams = it
            }
        }

        ImgUtil.loadAvatar(
            helper.itemView.context,
            item.avatar,
            helper.itemView.findViewById(R.id.header_iv),
            R.drawable.chatting_mic_default
        )
        // The frame's drawable level is set to the position, which here can only be 0.
        if (helper.adapterPosition == 0) {
            helper.itemView.findViewById<ImageView>(R.id.header_bg_iv)
                .setImageLevel(helper.adapterPosition)
        }

        // The frame is visible only on the first avatar and hidden on all the others.
        helper.itemView.findViewById<ImageView>(R.id.header_bg_iv).visibility =
            if (helper.adapterPosition == 0) View.VISIBLE else View.GONE
    }
}
