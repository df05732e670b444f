package com.quararen.idialog.gravity

import androidx.fragment.app.DialogFragment

/**
 * center dialog gravityhandler: keeps the theme's window animation.
 */
internal class CenterDialogGravityHandler(fragment: DialogFragment) :
    BaseDialogGravityHandler(fragment) {
    init {
        gravity = GravityEnum.Center
        windowStyleRes = null
    }
}
