package com.quararen.base.utils

import android.util.Base64

object Base64Utils {

    /** The bytes of Base64 text, or null when it is not Base64. */
    @JvmStatic
    fun decode(text: String): ByteArray? = try {
        Base64.decode(text, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        null
    }
}
