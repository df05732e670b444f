/*
 * Signs request parameters by sorting them by key, joining them as key=value pairs with trimmed,
 * URL-encoded values, appending appSecret and hashing with EncryptUtil.MD5; signAndEncrypt stores
 * that hash under "sign" and hands the map to EncryptHelp.encrypt.
 */
package com.quararen.audioliving.config.httpconver

import androidx.collection.ArrayMap
import com.quararen.base.config.httpconver.EncryptHelp
import com.quararen.ut.EncryptUtil
import java.net.URLEncoder

object SignUtil {
    val emptyString = ""
    val appSecret = "YOUR_APP_SECRET"

    /**
     * 加密+签名
     */
    fun signAndEncrypt(keyMap: ArrayMap<String, String>): Map<String, String> {
        // Computed before "sign" is inserted, so the signature covers only the caller's entries;
        // keyMap itself is modified.
        val sign: String = signParams(keyMap)
        // 将签名也加入参数
        keyMap["sign"] = sign
        return EncryptHelp.encrypt(keyMap)
    }

    /**
     *@description  签名
     */
     fun signParams(keyMap: Map<String, String>): String {
        // Sorting makes order irrelevant: {b=2, a=1} signs as "a=1&b=2" plus the secret.
        val map = keyMap.toSortedMap()

        var result = emptyString
        val sb = StringBuffer(result)
        for (key in map.keys) {
            if (sb.isNotEmpty()) {
                sb.append("&")
            }
            sb.append(key).append("=")
            sb.append(URLEncoder.encode(map[key].toString().trim()))
        }
        return EncryptUtil.MD5(sb.append(appSecret).toString())
    }

    /**
     * 签名
     */
    fun md5(keyMap: String): String {
        val sb = StringBuffer(keyMap)
        return EncryptUtil.MD5(sb.append(appSecret).toString())
    }
}
