/*
 * Maps each PlatformType, keyed by its ordinal, to a key-value settings map. A second putConfig
 * for the same type replaces the first map.
 */
package com.quararen.lib_multi_share

import android.util.SparseArray

import java.util.HashMap

/**
 * 用于保存各个平台的配置信息，
 */
class IcedSharePlatformConfig {
    private val mConfig = SparseArray<Map<String, String>>()
    fun putConfig(type: PlatformType, map: HashMap<String, String>) {
        mConfig.put(type.ordinal, map)
    }

    fun getConfig(platform: PlatformType): Map<String, String> {
        // putConfig must have run for this platform first, because the lookup has no default map.
        return mConfig.get(platform.ordinal)
    }

    companion object {
        var appId: String = "app_id"
        var appSecret: String = "app_secret"
    }
}
