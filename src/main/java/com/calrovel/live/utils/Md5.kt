package com.calrovel.live.utils

import java.security.MessageDigest

object Md5 {

    /** Lower-case hex MD5 of the parameters as "k1=v1&k2=v2…", keys in sorted order. */
    @JvmStatic
    fun getMD5Sign(params: Map<String, String?>): String {
        val text = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value ?: ""}" }
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
