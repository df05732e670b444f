/*
 * Downloads an update APK to a per-version file, reports progress and outcome to an
 * IupdateDialogCallBack, and passes the finished file to ApkInstallUtils for installing.
 * startDownLoad first checks whether the file exists and this same instance already saw it
 * complete; if so it installs at once with no network request. Otherwise progress pairs are
 * observed on the main thread, and completion sets isFileOk before installing, while an error
 * deletes the partial file.
 */
package com.galmeto.update

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.quararen.renovace2.request.download.DownloadRequest
import com.galmeto.update.dialog.IupdateDialogCallBack
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

class UpdateDownloader constructor(val context: Context) {
    /**
     * Set only after a download in this instance reaches its total, so a file left on disk by an
     * earlier run is fetched again rather than installed.
     */
    private var isFileOk: Boolean = false
    private fun checkFile(file: File) = file.exists()
    private fun deleteOldFile(file: File) {
        if (file.exists()) file.delete()
    }

    /**
     * The version string is prefixed to the name, so version "12" yields the FileConstans path
     * followed by "12update.apk".
     */
    private fun getFileApkPath(versionCode: String): String = FileConstans().getPath(context) + versionCode + "update.apk"
    private fun install(fileApk: File) {
        ApkInstallUtils.installApk(context, fileApk)
    }

    @SuppressLint("CheckResult")
    fun startDownLoad(verSionCode: String, url: String, updateDialogCallBack: IupdateDialogCallBack) {
        val file = File(getFileApkPath(verSionCode))
        // Reuse a file already downloaded by this instance
        if (checkFile(file) && isFileOk) {
            install(file)
            return
        }
        var toast = Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT)
        toast.show()


        DownloadRequest(url, getFileApkPath(verSionCode))
            .download()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("DownloadRequestBuidler", "it  下载中　?" + it.first + "  " + it.second)
                updateDialogCallBack.onUpdateProgress(it.first.toLong(), it.second.toLong())
                // Each emission is a (downloaded, total) pair; reaching or passing the total
                // counts as finished.
                if (it.first >= it.second) {
                    var toast = Toast.makeText(context, R.string.update_finsih, Toast.LENGTH_SHORT)
                    toast.show()
                    updateDialogCallBack.onComplete(true)
                    if (checkFile(file)) {
                        isFileOk = true
                        install(file)
                    }
                }
            }, {
                var toast = Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT)
                toast.show()
                updateDialogCallBack.onComplete(false)
                // Deleting here keeps a truncated file from matching the existence check on a
                // later call.
                deleteOldFile(file)
                Log.d("DownloadRequestBuidler", "it  文件失败　?" + it?.message)
            })
    }

}
