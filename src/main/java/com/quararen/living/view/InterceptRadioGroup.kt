package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RadioGroup

/**
 * RadioGroup whose touches are offered to an outside listener first: when it returns true the
 * touch is consumed and no button changes.
 */
class InterceptRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {

    private var externalListener: InterceptListener? = null

    fun setExternalListener(listener: InterceptListener?) {
        externalListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN && externalListener?.onIntercept(ev) == true) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Reached only for an intercepted gesture: it is swallowed.
        return externalListener != null || super.onTouchEvent(event)
    }

    interface InterceptListener {
        fun onIntercept(event: MotionEvent?): Boolean
    }
}
