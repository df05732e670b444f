/*
 * Wraps either a View.OnClickListener or a lambda and drops any click that arrives less than 500
 * ms after the last accepted one.
 */
package com.quararen.base.utils

import android.view.View

class NonDoubleClickListener : View.OnClickListener {
    private val clickInterval: Double = 500.0
    private var lastClickTime: Long = 0
    private var delegate: View.OnClickListener? = null
    private var clickAction: ((View?) -> Unit)? = null

    constructor(delegateListener: View.OnClickListener?) {
        delegate = delegateListener
    }

    constructor(listener: ((View?) -> Unit)?) {
        clickAction = listener
    }

    override fun onClick(p0: View?) {
        // A lastClickTime of 0 lets the first click through. For example, if a click is accepted
        // at 1000, one at 1300 is dropped and one at 1500 passes, since 500 is not below 500.
        // Dropped clicks do not move the timer.
        if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < clickInterval) {
            return
        } else {
            lastClickTime = System.currentTimeMillis()
            delegate?.onClick(p0) ?: let { clickAction?.invoke(p0) }
        }
    }

}
