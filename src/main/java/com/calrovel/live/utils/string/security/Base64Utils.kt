package com.calrovel.live.utils.string.security

import android.util.Base64

object Base64Utils {

    /** True when text is well-formed Base64 (so it can be decoded). */
    @JvmStatic
    fun isCheck(text: String): Boolean {
        if (text.isEmpty() || !text.trim().matches(Regex("[A-Za-z0-9+/\\r\\n]+={0,2}"))) return false
        return try {
            Base64.decode(text, Base64.DEFAULT)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
