/*
 * Places a dialog's window across the full screen height. It keeps the input-method slide
 * animation set in init.
 */
package com.quararen.idialog.gravity

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.quararen.idialog.applyWindowGravity

/**
 * full screen height dialog gravityhandler: the window fills the screen.
 */
internal class HeightFullScreenDialogGravityHandler(fragment: DialogFragment) :
    BaseDialogGravityHandler(fragment) {
    init {
        gravity = GravityEnum.HeightFullScreen
        windowStyleRes = android.R.style.Animation_InputMethod
    }

    /**
     * Replaces the base placement with Gravity.BOTTOM, MATCH_PARENT height and zero offsets, so
     * the window fills the screen height.
     */
    override fun applyGravity(window: Window) {
        window.applyWindowGravity(
            gravity = Gravity.BOTTOM,
            windowStyleRes = windowStyleRes,
            height = WindowManager.LayoutParams.MATCH_PARENT
        )
    }
}
