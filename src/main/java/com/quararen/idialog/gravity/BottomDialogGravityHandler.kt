package com.quararen.idialog.gravity

import androidx.fragment.app.DialogFragment

/**
 * bottom dialog gravityhandler: slides in from the bottom.
 */
internal class BottomDialogGravityHandler(fragment: DialogFragment) :
    BaseDialogGravityHandler(fragment) {
    init {
        gravity = GravityEnum.Bottom
        windowStyleRes = android.R.style.Animation_InputMethod
    }
}
