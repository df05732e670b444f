/*
 * Smooth scrolls to a position with a new LinearSmoothScroller whose time per pixel is the default
 * times a factor: 1 until initScrollSpeed sets 2, which slows later scrolls.
 */
package com.quararen.base

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 可调平滑滚动速度的列表布局：initScrollSpeed 之后平滑滚动变慢（每像素用时加倍）。
 */
class ScrollSpeedLinearLayoutManger(context: Context) : LinearLayoutManager(context) {
    private var millisPerPixelFactor = 1f

    fun initScrollSpeed() {
        millisPerPixelFactor = 2f
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // E.g. a default of 0.25 ms per pixel becomes 0.5 ms at factor 2, so 1000 pixels take
            // 500 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                super.calculateSpeedPerPixel(displayMetrics) * millisPerPixelFactor
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
