/*
 * Binds each DynamicBean into an item_dynamic row: the cover height alternates with the row's
 * layout position, the point text is set, and the item type decides both whether the video icon
 * shows and which field supplies the cover image.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.DynamicBean

class DynamicAdapter constructor() : BaseQuickAdapter<DynamicBean, BaseViewHolder>(R.layout.item_dynamic) {
    override fun convert(helper: BaseViewHolder, item: DynamicBean) {
        val layoutParams: ViewGroup.LayoutParams = helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).getLayoutParams();
        // The height is rewritten on every bind because recycled views keep the height of their
        // last position; on a 1080-pixel-wide screen, even positions get 720 and odd positions get
        // 540, which staggers the two columns.
        if (helper.getLayoutPosition() % 2 == 0) {
            layoutParams.height = ScreenUtils.getScreenWidth(mContext) * 2 / 3;  // 设置高度
            helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).setLayoutParams(layoutParams);

        } else {
            layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2;  // 设置高度
            helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).setLayoutParams(layoutParams);
        }
        helper.setText(R.id.tvPoint, item.point)
        //1 是图片类型
        var isVideo = item.type == "1"
        // Type "1" hides the video icon and loads item.img with corner radius 6; any other type
        // shows the icon and uses item.content as the cover URL.
        if (isVideo) {
            helper.setVisible(R.id.iv_video_icon, false)
            GlideHelper.loadCorner(helper.getView<ImageView>(huaban.zhibo.app.R.id.iv_dynamic_cover), item.img, 6)
        } else {
            helper.setVisible(R.id.iv_video_icon, true)
            GlideHelper.loadCorner(helper.getView<ImageView>(huaban.zhibo.app.R.id.iv_dynamic_cover), item.content, 6)
        }
    }
}
