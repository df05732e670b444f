/*
 * Screen measurement helpers: the status bar height is read through reflection on the framework's
 * internal dimension table, and dp values are converted to pixels using the system display
 * density.
 */
package com.quararen.base.utils

import android.content.Context
import android.content.res.Resources

object ScreenUtil {

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        return getDimenPixelSize(context, "status_bar_height")
    }


    /**
     * Looks up the named field on the internal R.dimen class, reads its resource id and resolves
     * it to pixels. Any failure, such as a missing class or field or a null name, is printed and
     * gives -1.
     */
    fun getDimenPixelSize(context: Context, s: String?): Int {
        try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField(s!!)
            val id = field.get(obj).toString().toInt()
            return context.resources.getDimensionPixelSize(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return -1
    }
    fun dpToPx(dp: Float): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        val px = dp * displayMetrics.density + 0.5f
        return px.toInt()
    }
}
