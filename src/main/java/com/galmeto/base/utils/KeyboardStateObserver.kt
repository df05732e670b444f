/*
 * Hangs a global layout listener on the activity's content view. On each layout pass it compares
 * the window's visible frame with the root view's height to decide whether the keyboard is up. The
 * current state is kept in shown. The listener set later through setKeyboardVisibilityListener
 * hears only changes of that state. Instances come only from getKeyboardStateObserver. A null
 * activity gives an observer that never fires.
 */
package com.galmeto.base.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

/** Tells when the soft keyboard of an activity shows or hides (the visible part of its window shrinks by a quarter). */
class KeyboardStateObserver private constructor(activity: Activity?) {

    /**
     * Both callbacks run from the layout listener, on the main thread.
     */
    interface OnKeyboardVisibilityListener {
        fun onKeyboardShow()

        fun onKeyboardHide()
    }

    private val content: View? = activity?.findViewById(android.R.id.content)
    private var listener: OnKeyboardVisibilityListener? = null
    private var shown = false

    init {
        val view = content
        view?.viewTreeObserver?.addOnGlobalLayoutListener {
            val frame = Rect()
            view.getWindowVisibleDisplayFrame(frame)
            val height = view.rootView.height
            // For example, a root height of 2000 with frame bottom 1200 leaves an 800 px gap,
            // which is over 500, so the keyboard counts as shown. A 100 px navigation bar gap
            // (bottom 1900) stays under 500. A height of 0 before layout counts as hidden.
            val nowShown = height > 0 && height - frame.bottom > height / 4
            // Only transitions are reported, so repeated layouts with the keyboard still up call
            // nothing.
            if (nowShown != shown) {
                shown = nowShown
                if (shown) listener?.onKeyboardShow() else listener?.onKeyboardHide()
            }
        }
    }

    /**
     * Changes that happen before this call are not replayed. A second call replaces the earlier
     * listener.
     */
    fun setKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun getKeyboardStateObserver(activity: Activity?) = KeyboardStateObserver(activity)
    }
}
