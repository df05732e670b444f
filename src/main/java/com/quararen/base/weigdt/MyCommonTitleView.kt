/*
 * A pager title that switches between selectSize and unSelectSize (in sp, through TextView's
 * textSize setter) and between bold and normal type on select and deselect, after the base class's
 * handling. Both sizes default to 16f, so unless a caller changes them, only the weight changes.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MyCommonTitleView : SimplePagerTitleView {
    var selectSize = 16f
    var unSelectSize = 16f

    constructor(context: Context?) : super(context) {

    }


    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        isSelected = true
        textSize = selectSize
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        isSelected = false
        textSize = unSelectSize
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}
