/*
 * A RecyclerView whose measured width and height can be capped by the maxWidth and maxHeight
 * styleable attributes. The constructor reads both as pixel sizes, and onMeasure swaps in an
 * AT_MOST spec for each positive cap. Content smaller than the cap wraps, and larger content stops
 * at the cap.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.galmeto.base.R

/**
 * 可限制最大宽高的RecyclerView
 */
class AtMostRecyclerView : RecyclerView {
    /**
     * -1 is the unset default; any value of 0 or less leaves the incoming spec untouched.
     */
    private var maxHeight = -1
    private var maxWidth = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AtMostRecyclerView, defStyle, 0)
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.AtMostRecyclerView_maxHeight, maxHeight)
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.AtMostRecyclerView_maxWidth, maxWidth)
        typedArray.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent spec is discarded, so maxWidth 300 under an EXACTLY 500 parent measures at
        // most 300.
        val widthMeasureSpec = if (maxWidth > 0) MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST) else widthSpec
        val heightMeasureSpec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
