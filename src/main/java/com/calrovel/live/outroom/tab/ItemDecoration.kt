package com.calrovel.live.outroom.tab

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A small gap after each avatar of a party room's mic row. */
class ItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = (4 * view.resources.displayMetrics.density).toInt()
    }
}
