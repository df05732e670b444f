package com.calrovel.live.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** A tab title that grows to full size as its page comes in and shrinks to MIN_SCALE as it leaves. */
class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        scaleX = MIN_SCALE + (1f - MIN_SCALE) * enterPercent
        scaleY = scaleX
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        scaleX = 1f + (MIN_SCALE - 1f) * leavePercent
        scaleY = scaleX
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}
