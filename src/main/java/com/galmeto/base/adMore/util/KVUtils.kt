/*
 * Wraps a Tencent MMKV key-value store with typed read and save methods that forward to its decode
 * and encode calls. init must run once with a Context before getDefault or get, since MMKV needs
 * initialising. getDefault builds a new wrapper on every call. get keeps one wrapper per id in a
 * shared map of weak references and hands the same one back while it is still reachable.
 */
package com.galmeto.base.adMore.util

import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * 尽量单例使用 KV存取工具
 */
class KVUtils(val mmkv:MMKV){

    companion object{
        /**
         * Entries are never removed; a cleared reference is simply overwritten on the next get for
         * that id.
         */
        private val map by lazy {
            hashMapOf<String,WeakReference<KVUtils>>()
        }
        /**
         * 初始化
         */
        @JvmStatic
        fun init(context: Context){
            MMKV.initialize(context)
        }
        /**
         * 获取 默认的 KV缓存
         */
        @JvmStatic
        fun getDefault(): KVUtils {
            return KVUtils(MMKV.defaultMMKV())
        }

        /**
         * 获取自定义名字的 KV
         * 这个方法会在该库中统一 弱引用存储
         * 且同一个[mmapId] 不管创建多少个KV
         * 全局多使用的是同一个KV
         * @param mmapId KVid
         */
        @JvmStatic
        fun get(mmapId: String): KVUtils {
            // Both an unknown id and a reference already cleared by the garbage collector give
            // null here, which leads to a new wrapper.
            var kv = map[mmapId]?.get()
            if (kv == null) {
                kv = KVUtils(MMKV.mmkvWithID(mmapId))
                map[mmapId] = WeakReference(kv)
            }
            // The new wrapper is held strongly in a local until it is returned, so it cannot be
            // collected before this read. The store for mmapId is always returned.
            return kv
        }
    }

    ///[MMKV]////////////////////////////////////////

    fun clear() = mmkv.clearAll()

    /**
     * A call with only a key picks this overload over the next one, because Kotlin prefers the
     * candidate that needs no default argument.
     */
    fun readBoolean(key:String) = mmkv.decodeBool(key)

    fun readBoolean(key:String,defaultValue:Boolean=false) = mmkv.decodeBool(key,defaultValue)

    /**
     * The null default means a missing key returns null.
     */
    fun readByteArray(key:String) = mmkv.decodeBytes(key,null)

    fun readDouble(key:String)=mmkv.decodeDouble(key)

    fun readDouble(key:String,defaultValue:Double)=mmkv.decodeDouble(key,defaultValue)

    fun readFloat(key:String)=mmkv.decodeFloat(key)

    fun readFloat(key:String,defaultValue:Float)=mmkv.decodeFloat(key,defaultValue)

    /**
     * With no default given, MMKV's own fallback of 0 is returned for a missing key.
     */
    fun readInt(key:String)=mmkv.decodeInt(key)

    fun readInt(key:String,defaultValue:Int)=mmkv.decodeInt(key,defaultValue)

    fun readLong(key:String)=mmkv.decodeLong(key)

    fun readLong(key:String,defaultValue:Long)=mmkv.decodeLong(key,defaultValue)

    /**
     * Returns null when the key is missing.
     */
    fun readParcelable(key:String,tClass:Class<out Parcelable>)=mmkv.decodeParcelable(key,tClass,null)

    fun readString(key:String)=mmkv.decodeString(key)

    fun readString(key:String,defaultValue:String)=mmkv.decodeString(key,defaultValue)

    fun readStringSet(key:String)=mmkv.decodeStringSet(key,null)

    fun remove(key:String)=mmkv.remove(key)

    fun saveData(key:String,value:Boolean)=mmkv.encode(key,value)

    /**
     * The nullable value types let callers pass null to these overloads.
     */
    fun saveData(key:String,value:ByteArray?)=mmkv.encode(key,value)

    fun saveData(key:String,value:Double)=mmkv.encode(key,value)

    fun saveData(key:String,value:Float)=mmkv.encode(key,value)

    fun saveData(key:String,value:Int)=mmkv.encode(key,value)

    fun saveData(key:String,value:Long)=mmkv.encode(key,value)

    fun saveData(key:String,value:Parcelable?)=mmkv.encode(key,value)

    fun saveData(key:String,value:String?)=mmkv.encode(key,value)

    fun saveData(key:String,value:Set<String>?)=mmkv.encode(key,value)

    ///[MMKV]////////////////////////////////////////
}
