package com.galmeto.base.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * KeyValue 存储
 */
class KVUtils(val mmkv: MMKV) {

    companion object {
        /**
         * Per-ID cache held through weak references, so a wrapper can be collected once no caller
         * keeps it. Stale entries are overwritten, never removed.
         */
        private val map by lazy {
            hashMapOf<String, WeakReference<KVUtils>>()
        }

        @JvmStatic
        fun init(context: Context) {
            // Must run before getDefault or get, because MMKV cannot open storage until it is
            // initialized.
            MMKV.initialize(context)
        }

        /**
         * 默认返回一个kv 实例
         */
        @JvmStatic
        fun getDefault(): KVUtils {
            // Returns a new wrapper on every call; it is not cached in map.
            return KVUtils(MMKV.defaultMMKV())
        }

        @JvmStatic
        fun get(mmapId: String): KVUtils {
            // Reuses the cached wrapper only while its referent is still alive.
            map[mmapId]?.get()?.let { return it }
            // The new wrapper is kept in a local so it stays reachable until it is returned.
            val kv = KVUtils(MMKV.mmkvWithID(mmapId))
            map[mmapId] = WeakReference<KVUtils>(kv)
            return kv
        }
    }

    /**
     * 读取数据 int 类型
     */
    fun readInt(key: String): Int {
        // A missing key yields MMKV's built-in default rather than null.
        return mmkv.decodeInt(key)
    }

    /**
     * 读取数据 数组 类型
     */
    fun readByteArray(key: String): ByteArray? {
        // Null when the key is absent.
        return mmkv.decodeBytes(key, null)
    }

    /**
     * 读取数据 Int 类型 带默认值
     */
    fun readInt(key: String, defaultValue: Int): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    /**
     * 读取数据 double 类型
     */
    fun readDouble(key: String): Double {
        return mmkv.decodeDouble(key)
    }


    /**
     * 读取数据 double 类型 带默认值
     */
    fun readDouble(key: String, defaultValue: Double): Double {
        return mmkv.decodeDouble(key, defaultValue)
    }

    /**
     * 读取数据 Float 类型
     */
    fun readFloat(key: String): Float {
        return mmkv.decodeFloat(key)
    }

    /**
     * 读取数据 string 类型
     */
    fun readString(key: String): String? {
        return mmkv.decodeString(key)
    }

    /**
     * 读取数据 Float 类型 带默认值
     */
    fun readFloat(key: String, defaultValue: Float): Float {
        return mmkv.decodeFloat(key, defaultValue)
    }

    /**
     * 读取数据 String 类型 带默认值
     */
    fun readString(key: String, defaultValue: String): String? {
        return mmkv.decodeString(key, defaultValue)
    }

    /**
     * 读取数据 StringSet 类型
     */
    fun readStringSet(key: String): Set<String>? {
        // Null when the key is absent.
        return mmkv.decodeStringSet(key, null)
    }

    /**
     * 读取数据 boolean 类型
     */
    fun readBoolean(key: String): Boolean {
        return mmkv.decodeBool(key);
    }

    /**
     * 读取数据 boolean 类型 带默认值
     */
    fun readBoolean(key: String, defaultValue: Boolean = false): Boolean {
        // A call with only a key resolves to the one-argument overload above, not to this default.
        return mmkv.decodeBool(key, defaultValue)
    }

    /**
     * 读取数据 Long 类型
     */
    fun readLong(key: String): Long {
        return mmkv.decodeLong(key)
    }

    /**
     * 读取数据 Long 类型 带默认值
     */
    fun readLong(key: String, defaultValue: Long): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    /**
     * 读取数据 Parcelable 类型
     */
    fun readParcelable(key: String, tClass: Class<out Parcelable>): Parcelable? {
        // Null when the key is absent.
        return mmkv.decodeParcelable(key, tClass, null)
    }

    /**
     * 移除 key 对应的值
     */
    fun remove(key: String): SharedPreferences.Editor? {
        return mmkv.remove(key)
    }

    /**
     * 存储数据 int 类型
     */
    fun saveData(key: String, value: Int): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 ByteArray 类型
     */
    fun saveData(key: String, value: ByteArray?): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 double 类型
     */
    fun saveData(key: String, value: Double): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 Float 类型
     */
    fun saveData(key: String, value: Float): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 string 类型
     */
    fun saveData(key: String, value: String?): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 boolean 类型
     */
    fun saveData(key: String, value: Boolean): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 StringSet 类型
     */
    fun saveData(key: String, value: Set<String>?): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 Long 类型
     */
    fun saveData(key: String, value: Long): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 存储数据 Parcelable 类型
     */
    fun saveData(key: String, value: Parcelable?): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * 清空全部数据
     */
    fun clear() {
        // Removes every key in this instance's storage ID; other IDs are untouched.
        mmkv.clearAll()
    }

}
