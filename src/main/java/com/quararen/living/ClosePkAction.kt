/*
 * The dialog is captured, and its roomVm is read only when the lambda runs.
 */
package com.quararen.living

import com.quararen.living.pk.PkSettingDialog

//构建关闭PK的回调，在回调中调用endPk()方法
internal fun ClosePkAction(dialog: PkSettingDialog): () -> Unit {
    return fun() {
        dialog.roomVm.endPk()
    }
}
