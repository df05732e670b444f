/*
 * Each layout pass re-adds and measures every adapter item. An item moves to a new line when it
 * would cross the right padding. The pass also records the total height of the lines. Scrolling
 * shifts the children already laid out and adds to scrollOffset. onLayoutChildren subtracts
 * scrollOffset, so a relayout keeps the current scroll position.
 */
package com.galmeto.base.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out left to right and starts a new line when the next item no longer fits (for tag
 * lists); wraps its height to the lines and scrolls vertically when taller than the list.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {
    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // All current views are scrapped and every item is added again, so the cost of each pass
        // grows with itemCount.
        detachAndScrapAttachedViews(recycler)
        val maxRight = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // The x > paddingLeft check keeps an item wider than the line on a line of its own
            // instead of pushing it down from an empty line. For example, with width 300, no
            // padding and items 120 wide, the third item at x 240 would end at 360 > 300, so it
            // wraps.
            if (x + w > maxRight && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // y is measured from the top of the content. Subtracting scrollOffset maps it to the
            // current scroll position.
            layoutDecoratedWithMargins(view, x, y - scrollOffset, x + w, y + h - scrollOffset)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        // The bottom of the last line plus the bottom padding. scrollVerticallyBy uses this as its
        // scroll limit.
        contentHeight = y + lineHeight + paddingBottom
    }

    override fun canScrollVertically() = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val maxOffset = maxOf(0, contentHeight - height)
        // Clamps the new offset into 0..contentHeight - height and returns only the part used, so
        // RecyclerView can tell when an edge is hit. For example, offset 350 with a limit of 400
        // and dy 100 consumes 50.
        val consumed = (scrollOffset + dy).coerceIn(0, maxOffset) - scrollOffset
        scrollOffset += consumed
        // Children move opposite to the scroll: scrolling down by 50 lifts them by 50 px.
        offsetChildrenVertical(-consumed)
        return consumed
    }
}
