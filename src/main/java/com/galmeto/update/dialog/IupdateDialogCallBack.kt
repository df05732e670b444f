package com.galmeto.update.dialog

import android.graphics.drawable.Drawable
import com.galmeto.update.UpDataModel

/** The update dialog as the download drives it. */
interface IupdateDialogCallBack {
    /** noticeFunc runs when the user asks to update. */
    fun noticeStart(noticeFunc: () -> Unit)

    fun onComplete(isFinish: Boolean)

    /** enforcement: the update is forced, the dialog cannot be closed. */
    fun onSetStatus(enforcement: Boolean, upDataModel: UpDataModel)

    fun onUpdateProgress(current: Long, total: Long)

    fun setBig(dialogBg: Drawable)

    fun show()
}
