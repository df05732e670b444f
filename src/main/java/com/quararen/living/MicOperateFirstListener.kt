/*
 * Confirming the dialog calls controlMic on the room view model with position + 1 and false.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogListener

class MicOperateFirstListener(
    private val activity: RoomActivity,
    private val position: Int
): CommonDialogListener() {
    override fun onConfirm() {
        activity.roomVm.controlMic(activity, position + 1, false)
    }

}
