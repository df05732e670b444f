/*
 * Ends the PK punishment only when the current user's uid equals PkManager.pkMvpUid. Any other
 * user gets a short toast and nothing is requested.
 */
package com.quararen.living

import android.widget.Toast
import com.quararen.base.helper.UserInfoManager
import com.quararen.living.pk.PkManager
import com.quararen.living.pk.PkSettingDialog

//在PkSettingDialog中构建一个结束PK的方法，在这里处理结束PK的相关逻辑
class PkEndAction(private val activity: RoomActivity, private val dialog: PkSettingDialog) : () -> Unit {
    override fun invoke() {
        if (PkManager.pkMvpUid != UserInfoManager.getUid().toInt()) {
            Toast.makeText(activity, "只有发起人才可以结束~", Toast.LENGTH_SHORT).show()
            return
        }
        // This calls endPunishment, not endPk as ClosePkAction does.
        dialog.roomVm.endPunishment()
    }

}
