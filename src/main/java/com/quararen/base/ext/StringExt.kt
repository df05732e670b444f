/*
 * Converts between gender codes and Chinese labels, treating anything other than 2 or the female
 * label as male (1), and shortens strings.
 */
package com.quararen.base.ext

fun getGenderName(gender: Int): String {
    return if (gender == 2) "女" else "男"
}

fun String.getGenderCode(): Int {
    return when (this) {
        "男" -> 1
        "女" -> 2
        else -> 1
    }
}

fun String.ellipsize(cropLen: Int): String = when {
    this.isEmpty() -> this
    // For example, "abcdef".ellipsize(3) gives "abc...".
    length > cropLen -> substring(0, cropLen) + "..."
    else -> this
}
