/*
 * Supplies the dot views for a banner indicator. createIndicatorItem inflates each dot unselected,
 * and on each page change OnIndicatorItemSelect marks the new dot selected and the previous one
 * unselected.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ibanner.view.IndicatorAdapter
import com.quararen.ut.ViewUtil
import com.calrovel.live.R

/**
 * Dot indicator for the banner: the selected dot is sized ViewUtil.dp2px(6f) and the previous one
 * ViewUtil.dp2px(5f).
 */
class IndicatorItemAdapter(private val context: Context) : IndicatorAdapter {
    override fun OnIndicatorItemSelect(
        position: Int,
        select: View,
        lastSelect: View
    ) {
        select.isSelected = true
        val selectl = select.getLayoutParams()
        selectl.width = ViewUtil.dp2px(6f)
        selectl.height = ViewUtil.dp2px(6f)
        lastSelect.isSelected = false
        val lastSelectl = lastSelect.getLayoutParams()
        lastSelectl.width = ViewUtil.dp2px(5f)
        lastSelectl.height = ViewUtil.dp2px(5f)
        // The edited params are set back on each view so that the new sizes are applied in a new
        // layout pass.
        select.setLayoutParams(selectl)
        lastSelect.setLayoutParams(lastSelectl)
    }

    override fun createIndicatorItem(position: Int, viewGroup: ViewGroup): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_indicator_banner, viewGroup, false)
        view.isSelected = false
        return view
    }
}
