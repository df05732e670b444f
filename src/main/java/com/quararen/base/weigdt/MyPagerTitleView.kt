/*
 * A pager title that switches text size between selectSize and unSelectSize on select and
 * deselect. Both default to 16f, so sizes match unless a caller changes them.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MyPagerTitleView : SimplePagerTitleView {
    var selectSize = 16f
    var unSelectSize = 16f

    constructor(context: Context?) : super(context) {
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        isSelected = true
        textSize = selectSize

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        isSelected = false
        textSize = unSelectSize
    }

    /**
     * Casts layoutParams to LinearLayout.LayoutParams, so the parent must supply that type. Every
     * measure pass resets the left and right margins to 26dp; at density 3, that is 78 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lp = layoutParams as LinearLayout.LayoutParams
        lp.leftMargin = UIUtil.dip2px(context, 26.0)
        lp.rightMargin = UIUtil.dip2px(context, 26.0)
        layoutParams = lp
    }
}
