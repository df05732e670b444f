package com.quararen.base.ext

import android.content.res.Resources

/** dp to pixels, by the screen's density. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

val Int.dpf: Float
    get() = this * Resources.getSystem().displayMetrics.density

val Float.dpf: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** dp to pixels, as the PK views call it. */
fun dpToPx(dp: Int): Float = dp.dpf

fun Int.dp2px(): Float = dpf
