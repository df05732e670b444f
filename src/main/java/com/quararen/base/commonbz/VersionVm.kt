/*
 * Asks the config repository for the latest version of this package and compares its code with the
 * installed versionCode. When the server's code is higher, it opens VersionActivity from the
 * current activity with the download url, status, content and code; otherwise it may toast that
 * the app is current.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle

import com.meldenix.vm.BaseViewModel
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.config.ConfigReposity
import com.quararen.base.version.VersionActivity
import com.quararen.ut.helper.ActivityManager

/**
 * 检查版本
 */
class VersionVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun checkVersion(showToast: Boolean) {
        launchCommon({
            getRepo2(ConfigReposity::class.java).getVersion(
                appContext.packageName,
                "1"
            ).apply {
                // For example, a server code of 12 against an installed versionCode of 11 opens
                // the update screen, while equal codes take the else branch.
                if (this.code > appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionCode) {
                    ActivityManager.get().currentActivity()!!.startActivity(
                        VersionActivity.createIntent(
                            ActivityManager.get().currentActivity()!!,
                            download_url,
                            status,
                            this.content,
                            this.code
                        )
                    )
                } else {
                    // When showToast is false, the up-to-date case shows nothing.
                    if (showToast)
                        toast("已是最新版本")
                }
            }
        })
    }
}
