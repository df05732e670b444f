/*
 * Handles a mike picked in ClearMikeDialog by opening a confirm dialog that asks whether to clear
 * that mike's charm value. Confirming passes the same index to ClearMikeConfirmListener, which
 * does the clearing.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.living.dialog.ClearMikeDialog

//实现ClearMikeDialog.OnClearMikeClickListener，重写其中的onMikeSelected(mikeIndex: Int)方法，然后在onMikeSelected(mikeIndex: Int)中用CommonDialogBuild弹出清除确认框
internal class ClearMikeClickListener(activity: RoomActivity) :
    ClearMikeDialog.OnClearMikeClickListener {
    private var activity: RoomActivity? = null
    override fun onMikeSelected(mikeIndex: Int) {
        CommonDialogBuild().setContext(activity!!).setContent("是否清除麦序魅力值？").setTitle("提示").setCancelText("取消")
            .setConfirmText("清除").setListener(ClearMikeConfirmListener(activity!!, mikeIndex)).build().show()
    }

    init {
        this.activity = activity
    }
}
