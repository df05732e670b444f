/*
 * Gives every grid cell the same margin on all four sides.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even space around the cells of the moments grid. */
class GridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 4 dp in pixels: at density 2.0 that is 8 px, and two neighbours together leave 16 px
        // between cells.
        val space = (4 * view.resources.displayMetrics.density).toInt()
        outRect.set(space, space, space, space)
    }
}
