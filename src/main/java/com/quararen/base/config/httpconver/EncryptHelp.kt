package com.quararen.base.config.httpconver

import androidx.collection.ArrayMap

/**
 * The parameters as they are sent after signing. No cipher is shared with the backend, so the
 * values go as they are, with their "sign".
 */
object EncryptHelp {

    fun encrypt(keyMap: ArrayMap<String, String>): Map<String, String> = HashMap(keyMap)
}
