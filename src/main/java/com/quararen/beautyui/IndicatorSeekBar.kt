/*
 * Stacks a centred text above a SeekBar in a vertical LinearLayout. Nothing here links the two:
 * the owner sets the listener and copies the progress into the text itself through
 * setIndicatorValue.
 */
package com.quararen.beautyui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/** A 0-100 slider with its value shown above it. */
class IndicatorSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val indicator = TextView(context)
    val seekBar = SeekBar(context)

    init {
        orientation = VERTICAL
        indicator.gravity = Gravity.CENTER
        // Progress runs from 0 to 100, with the default minimum of 0 kept.
        seekBar.max = 100
        addView(indicator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIndicatorValue(value: Int) {
        indicator.text = value.toString()
    }

    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        seekBar.setOnSeekBarChangeListener(listener)
    }
}
