/*
 * When the common dialog is confirmed, calls roomVm.clearMike with the fixed index 9 on the
 * activity given at construction.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogListener

internal class ClearMikeAllListener(activity: RoomActivity) : CommonDialogListener() {
    private var activity: RoomActivity? = null
    override fun onConfirm() {
        activity!!.roomVm.clearMike(9)
    }

    init {
        this.activity = activity
    }
}
