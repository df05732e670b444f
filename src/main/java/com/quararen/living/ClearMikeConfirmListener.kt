/*
 * ClearMikeClickListener creates one of these for each selection, so every confirm dialog carries
 * its own mike index.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogListener

//继承CommonDialogListener，重写其中的onConfirm()方法，然后在onConfirm()中调用RoomVm的clearMike(micIndex)方法
internal class ClearMikeConfirmListener(activity: RoomActivity, micIndex: Int) :
    CommonDialogListener() {
    private var activity: RoomActivity? = null
    private var micIndex = 0
    override fun onConfirm() {
        activity!!.roomVm.clearMike(micIndex)
    }

    init {
        this.activity = activity
        // micIndex starts at 0, but it is always replaced here before onConfirm can run.
        this.micIndex = micIndex
    }
}
