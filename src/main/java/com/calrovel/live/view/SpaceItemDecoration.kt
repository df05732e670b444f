/*
 * Gives every item the same four offsets, so gaps between neighbours add up: right 8 plus left 8
 * leaves 16px between two items in a row.
 */
package com.calrovel.live.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the given space (px) around every item. */
class SpaceItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
