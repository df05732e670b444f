/*
 * Throttles clicks so that onSafeClick runs only if at least 1000 ms have passed since the last
 * forwarded click.
 */
package com.quararen.base.callback

import android.view.View

abstract class OnMultiClickListener : View.OnClickListener {
    private val minClickInterval = 1000
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Dropped taps leave lastClickTime unchanged, so a tap 900 ms after a forwarded one is
        // ignored.
        if (currentTime - lastClickTime >= minClickInterval) {
            lastClickTime = currentTime
            onSafeClick(v)
        }
    }

    abstract fun onSafeClick(v: View?)
}
