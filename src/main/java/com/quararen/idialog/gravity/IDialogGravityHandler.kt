/*
 * The single step a gravity handler performs: placing a dialog window.
 */
package com.quararen.idialog.gravity

import android.view.Window

internal interface IDialogGravityHandler {
    fun applyGravity(window: Window)
}
