/*
 * SeekBar that hands each progress value to a single lambda.
 */
package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * Volume bar of the music dialog: reports every progress change (0..max) to one listener.
 */
class SeekProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs) {

    /**
     * Replaces any earlier seek bar listener; the lambda gets changes from dragging and from
     * setProgress alike, since fromUser is not checked.
     */
    fun setOnProgressChangeListener(listener: (Int) -> Unit) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                listener(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }
}
