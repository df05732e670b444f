package com.calrovel.live.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utility {

    /** The app's version code, as text. */
    @JvmStatic
    fun getVersionCode(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()

    @JvmStatic
    fun isConnectNet(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun getPhoneBrand(): String = Build.BRAND

    @JvmStatic
    fun getBuildVersion(): String = Build.VERSION.RELEASE

    /** The day of a time in milliseconds (given as text), "yyyy-MM-dd". */
    @JvmStatic
    fun getStrTime(millis: String): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis.toLong()))

    /** The day of a time in seconds, "yyyy-MM-dd". */
    @JvmStatic
    fun date2TimeStamp(seconds: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(seconds * 1000))

    /** A count for display: from ten thousand on in 万 with two decimals, e.g. 12345 -> 1.23万. */
    @JvmStatic
    fun numformat(num: String?): String = format(num, "%.2f万")

    /** As numformat, with one decimal: 12345 -> 1.2万. */
    @JvmStatic
    fun numformat1(num: String?): String = format(num, "%.1f万")

    private fun format(num: String?, pattern: String): String {
        val value = num?.toDoubleOrNull() ?: return num ?: ""
        return if (value >= 10000) String.format(Locale.US, pattern, value / 10000) else num
    }

    @JvmStatic
    fun closeKeybord(editText: EditText, context: Context) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
