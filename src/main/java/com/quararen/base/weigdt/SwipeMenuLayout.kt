/*
 * Lays out the content child at full width and the menu child just past the right edge, then
 * reveals the menu by scrolling the whole layout: scrollX runs from 0 (closed) to the menu's
 * measured width (open). onInterceptTouchEvent takes a gesture from the children once the finger
 * passes the touch slop. onTouchEvent follows the finger while dragging and, on release, settles
 * fully open or closed; a gesture that never passed the slop becomes performClick. downX,
 * downScroll and dragging are shared by both touch methods.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A row whose first child fills it and whose second child (the menu) sits to its right: swiping left shows
 * the menu, a tap on the row (menu hidden) is its click. The listener hears each of these.
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    interface SwipeListener {
        fun onUpdate(layout: SwipeMenuLayout?, offset: Float)

        fun onClosed(layout: SwipeMenuLayout?)

        fun onClick(layout: SwipeMenuLayout?)

        fun onOpened(layout: SwipeMenuLayout?)
    }

    private var listener: SwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downScroll = 0
    private var dragging = false

    /**
     * 0 without a menu child, which clamps every scroll to 0.
     */
    private val menuWidth: Int
        get() = if (childCount > 1) getChildAt(1).measuredWidth else 0

    fun setSwipeListener(listener: SwipeListener) {
        this.listener = listener
    }

    /** Hides the menu at once. */
    fun quickClose() {
        if (scrollX != 0) {
            scrollTo(0, 0)
            listener?.onClosed(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams
            // The content gets the parent's own width spec so it fills the row; the menu is
            // measured from its own layout width.
            val widthSpec = if (i == 0) widthMeasureSpec else getChildMeasureSpec(widthMeasureSpec, 0, lp.width)
            measureChild(child, widthSpec, heightMeasureSpec)
            height = maxOf(height, child.measuredHeight)
        }
        // Width takes the spec size as is; height is the tallest child, resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        if (childCount > 0) getChildAt(0).layout(0, 0, width, b - t)
        // Starts at x = width, outside the visible area until scrollX brings it in.
        if (childCount > 1) getChildAt(1).layout(width, 0, width + getChildAt(1).measuredWidth, b - t)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downScroll = scrollX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) dragging = true
        }
        // Children keep taps and short moves; the layout takes over only once a drag is detected.
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downScroll = scrollX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - downX) > touchSlop) dragging = true
                if (dragging) {
                    // Moving left raises scrollX. With downScroll 0, a 50 px move left and a 200
                    // px menu, this scrolls to 50. The clamp stops overshoot on either side.
                    scrollTo((downScroll - (ev.x - downX)).toInt().coerceIn(0, menuWidth), 0)
                    listener?.onUpdate(this, scrollX.toFloat())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) {
                    // A cancelled gesture that never dragged is not a click.
                    if (ev.action == MotionEvent.ACTION_UP) performClick()
                } else if (scrollX > menuWidth / 2) {
                    scrollTo(menuWidth, 0)
                    listener?.onOpened(this)
                } else {
                    // quickClose reports onClosed only if scrollX was not already 0.
                    quickClose()
                }
                dragging = false
            }
        }
        // Always consumes, so the layout keeps getting MOVE and UP for gestures that start on the
        // row itself.
        return true
    }

    /** With the menu shown a tap hides it; otherwise it is the row's click. */
    override fun performClick(): Boolean {
        super.performClick()
        // super runs first so click listeners and accessibility events still fire; then the row
        // either closes the open menu or reports onClick.
        if (scrollX != 0) quickClose() else listener?.onClick(this)
        return true
    }
}
