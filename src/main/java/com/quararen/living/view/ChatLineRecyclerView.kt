package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The room's chat list. A touch on it starts a "trans" (the list is being read) and lifting the
 * finger ends it; the listener hears both.
 */
class ChatLineRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var onTransListener: OnTransListener? = null

    fun setOnTransListener(listener: OnTransListener?) {
        onTransListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTransListener?.onTransStart()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTransListener?.onTransEnd()
        }
        return super.dispatchTouchEvent(ev)
    }

    interface OnTransListener {
        fun onTransStart()
        fun onTransEnd()
    }
}
