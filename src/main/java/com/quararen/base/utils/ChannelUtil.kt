package com.quararen.base.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel the app was built for, from the manifest's application meta-data
 * "CHANNEL"; "NEED_BIND_MOBILE" says whether that channel asks users to bind a phone number.
 */
object ChannelUtil {

    private fun metaData(context: Context) =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    @JvmStatic
    fun getChannel(context: Context): String = metaData(context)?.get("CHANNEL")?.toString() ?: ""

    @JvmStatic
    fun needBindMobile(context: Context): Boolean = metaData(context)?.getBoolean("NEED_BIND_MOBILE", false) ?: false
}
