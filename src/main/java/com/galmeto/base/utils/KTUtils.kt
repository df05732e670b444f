/*
 * Converts between dp and px with the system display density, rounding to the nearest int by
 * adding 0.5 before truncating. It also shortens counts to 万 or 亿 units.
 */
package com.galmeto.base.utils

import android.content.res.Resources

// 可以是扩展属性
fun Float.dp2px(): Int {
    val scale = Resources.getSystem().displayMetrics.density;
    // At density 2.75, 10f becomes 27.5 + 0.5, which truncates to 28.
    return (this * scale + 0.5f).toInt()
}

// 可以是扩展属性
fun Int.dp2px(): Int {
    val scale = Resources.getSystem().displayMetrics.density;
    return (this * scale + 0.5f).toInt()
}

// 可以是扩展属性
fun Int.px2dp(): Int {
    val scale = Resources.getSystem().displayMetrics.density;
    return (this / scale + 0.5f).toInt()
}

// 可以是扩展属性
fun Float.px2dp(): Int {
    val scale = Resources.getSystem().displayMetrics.density;
    return (this / scale + 0.5f).toInt()
}

fun String.numberFormat(): String {
    if (this.isEmpty()) {
        return "0"
    }
    // Text that is non-numeric or outside Int range throws NumberFormatException here.
    val num = this.toInt();
    return when {
        // Integer division drops the remainder, so 123456 becomes "12万". Values below 10000 are
        // returned as they were.
        num in 10000..99999999 -> {
            return "${num / 10000}万"
        }
        num >= 100000000 -> {
            return "${num / 100000000}亿"
        }
        else -> {
            this
        }
    }
}

fun Int.numberFormat(): String {
    return when {
        this in 10000..99999999 -> {
            return "${this / 10000}万"
        }
        this >= 100000000 -> {
            return "${this / 100000000}亿"
        }
        else -> {
            this.toString()
        }
    }
}
