package com.galmeto.update

import android.app.Activity
import com.galmeto.update.dialog.IupdateDialogCallBack
import com.galmeto.update.dialog.UpdateDialogHandler

/**
 * Offers the version the backend names when it is newer than the app's own: a dialog that
 * downloads and installs it (dialog, or the default update dialog when null).
 */
class UpdateHelper {

    fun startCheck(activity: Activity, model: UpDataModel, dialog: IupdateDialogCallBack?) {
        val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        val version = model.version ?: return
        if (!isNewer(version, current)) return
        val handler = dialog ?: UpdateDialogHandler(activity)
        handler.onSetStatus(false, model)
        handler.noticeStart {
            UpdateDownloader(activity).startDownLoad(version, model.url ?: "", handler)
        }
        handler.show()
    }

    /** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
    private fun isNewer(version: String, current: String): Boolean {
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }
}
