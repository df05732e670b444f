/*
 * Handler for dialogs pinned to the top of the window, shifted by the inherited offsets.
 */
package com.quararen.idialog.gravity

import android.view.Gravity
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.quararen.idialog.applyWindowGravity

/**
 * fixed position dialog gravityhandler
 */
internal class FixPositionDialogGravityHandler(fragment: DialogFragment) :
    BaseDialogGravityHandler(fragment ){
    init {
        gravity = GravityEnum.FixPosition
        // The style is cleared here, and applyGravity passes null anyway, even if cloneHandler
        // later copies a style in.
        windowStyleRes = null
    }

    override fun applyGravity(window: Window) {
        window.applyWindowGravity(
            gravity = Gravity.TOP,
            windowStyleRes = null,
            offsetY = offsetY,
            offsetX = offsetX
        )
    }
}
