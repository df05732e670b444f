package com.quararen.cache

import com.tencent.mmkv.MMKV

/** The app-wide MMKV store, set once at start-up by BaseApplication. */
object CacheManager {
    lateinit var mmkv: MMKV
        private set

    @JvmStatic
    fun init(store: MMKV) {
        mmkv = store
    }
}
