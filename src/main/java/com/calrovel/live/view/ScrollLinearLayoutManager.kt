/*
 * Replaces the default smooth scroll with a LinearSmoothScroller whose speed comes from
 * MILLIS_PER_INCH.
 */
package com.calrovel.live.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A vertical list that scrolls slowly (MILLIS_PER_INCH) when asked to scroll to a position. */
class ScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Returns milliseconds per pixel: at 440 dpi this is about 45 ms per pixel, so a
            // 100-pixel move takes about 4.5 seconds.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLIS_PER_INCH / displayMetrics.densityDpi
        }
        // Only smooth scrolling is slowed; scrollToPosition still jumps at once.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        private const val MILLIS_PER_INCH = 20000f
    }
}
