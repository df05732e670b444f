package com.galmeto.base.utils

import android.content.Context

/** The distribution channel the app was built for (the manifest's meta-data "CHANNEL"). */
object ChannelUtil {

    @JvmStatic
    fun getChannel(context: Context): String = com.quararen.base.utils.ChannelUtil.getChannel(context)
}
