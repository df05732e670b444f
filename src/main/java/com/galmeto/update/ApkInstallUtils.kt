package com.galmeto.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object ApkInstallUtils {

    /** Opens the system installer for the downloaded apk. */
    @JvmStatic
    fun installApk(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
