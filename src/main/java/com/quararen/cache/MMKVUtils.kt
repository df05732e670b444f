package com.quararen.cache

import com.quararen.ut.AppCache
import com.tencent.mmkv.MMKV

/** Opens MMKV stores by id, initialising MMKV on first use. */
object MMKVUtils {
    private var initialized = false

    @JvmStatic
    fun create(id: String): MMKV = mmkvWithId(id)

    @JvmStatic
    fun mmkvWithId(id: String): MMKV {
        if (!initialized) {
            MMKV.initialize(AppCache.getContext())
            initialized = true
        }
        return MMKV.mmkvWithID(id)
    }
}
