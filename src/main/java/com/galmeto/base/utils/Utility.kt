package com.galmeto.base.utils

import android.content.Context
import android.net.ConnectivityManager

object Utility {

    /** True when the phone has a connected network. */
    @JvmStatic
    fun isConnectNet(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
