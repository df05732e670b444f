/*
 * Confirm handler for a common dialog that closes the live room through the activity's view model.
 * Only onConfirm is overridden.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogListener

//继承CommonDialogListener，重写其中的onConfirm()方法，然后在onConfirm()方法中执行RoomVm中的closeLiveForManager()方法
internal class LiveCloseListener(activity: RoomActivity) : CommonDialogListener() {
    private var activity: RoomActivity? = null
    override fun onConfirm() {
        activity!!.roomVm.closeLiveForManager()
    }

    init {
        this.activity = activity
    }
}
