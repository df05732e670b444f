/*
 * Holds host and service configuration as nullable strings and integers, reached only through
 * explicit getters and setters, plus two nested holders for per-vendor push values and
 * customer-service chat settings. Fields start null, except the two integers at 0 and the voice
 * prefix, and keep those values until a setter replaces them. The class implements Serializable so
 * an instance can be written to and read from Java object streams.
 */
package com.galmeto.base.bean.config

import java.io.Serializable

class HostConfig : Serializable {
    private var gurl: String? = null
    private var zsapi: String? = null
    private var zsweb: String? = null
    private var zsstatic: String? = null

    private var live_key: String? = null
    private var live_licence: String? = null
    private var zsimPrefix: String? = null
    private var zsimBigGroupID: String? = null
    /**
     * A primitive Int that starts at 0, so getZsimAccountType never returns null despite its Int?
     * type.
     */
    private var zsimAccountType: Int = 0
    /**
     * Same as the account type: starts at 0 and is boxed to a non-null value by its getter.
     */
    private var zsimSdkAppId: Int = 0

    /**
     * The only string field with a non-null default, so its getter returns this prefix until
     * setZsVoiceimPrefix replaces it.
     */
    private var zsVoiceimPrefix: String? = "zs_yy_"
    private var zsVoiceimBigGroupID: String? = null
    /** The diamonds a headline making-friends message costs. */
    private var headline_cost: String? = null

    private var android_push_cert: AndroidPushCertBean? = null
    private var zhichi: ZhichiBean? = null

    // Getters return nullable values; setters (except the licence ones) only accept non-null values
    fun getGurl(): String? = gurl
    fun setGurl(gurl: String) {
        this.gurl = gurl
    }

    fun getZsapi(): String? = zsapi
    fun setZsapi(zsapi: String) {
        this.zsapi = zsapi
    }

    fun getZsweb(): String? = zsweb
    fun setZsweb(zsweb: String) {
        this.zsweb = zsweb
    }

    fun getZsstatic(): String? = zsstatic
    fun setZsstatic(zsstatic: String) {
        this.zsstatic = zsstatic
    }

    fun getLive_key(): String? = live_key
    /**
     * Unlike most setters here, this one takes String?, so passing null clears the key.
     */
    fun setLive_key(live_key: String?) {
        this.live_key = live_key
    }

    fun getLive_licence(): String? = live_licence
    fun setLive_licence(live_licence: String?) {
        this.live_licence = live_licence
    }

    fun getZsimPrefix(): String? = zsimPrefix
    fun setZsimPrefix(zsimPrefix: String) {
        this.zsimPrefix = zsimPrefix
    }

    fun getZsimBigGroupID(): String? = zsimBigGroupID
    fun setZsimBigGroupID(zsimBigGroupID: String) {
        this.zsimBigGroupID = zsimBigGroupID
    }

    fun getZsimAccountType(): Int? = zsimAccountType
    fun setZsimAccountType(zsimAccountType: Int) {
        this.zsimAccountType = zsimAccountType
    }

    fun getZsimSdkAppId(): Int? = zsimSdkAppId
    fun setZsimSdkAppId(zsimSdkAppId: Int) {
        this.zsimSdkAppId = zsimSdkAppId
    }

    fun getZsVoiceimPrefix(): String? = zsVoiceimPrefix
    fun setZsVoiceimPrefix(zsVoiceimPrefix: String) {
        this.zsVoiceimPrefix = zsVoiceimPrefix
    }

    fun getZsVoiceimBigGroupID(): String? = zsVoiceimBigGroupID
    /**
     * No setter exists for headline_cost, so this returns its initial null unless the field is
     * filled without one.
     */
    fun getHeadline_cost(): String? = headline_cost
    fun setZsVoiceimBigGroupID(zsVoiceimBigGroupID: String) {
        this.zsVoiceimBigGroupID = zsVoiceimBigGroupID
    }

    fun getAndroid_push_cert(): AndroidPushCertBean? = android_push_cert
    fun setAndroid_push_cert(android_push_cert: AndroidPushCertBean) {
        this.android_push_cert = android_push_cert
    }

    fun getZhichi(): ZhichiBean? = zhichi
    fun setZhichi(zhichi: ZhichiBean) {
        this.zhichi = zhichi
    }


    /**
     * Five nullable per-vendor strings, each null until assigned; a plain mutable holder with
     * identity equality, not a data class.
     */
    class AndroidPushCertBean {
        var huawei: String? = null
        var xiaomi: String? = null
        var vivo: String? = null
        var meizu: String? = null
        var oppo: String? = null
    }

    class ZhichiBean {
        //聊天客服初始化秘钥
        var appKey: String = "YOUR_ZHICHI_APP_KEY"
        var groupId: String = "YOUR_ZHICHI_GROUP_ID"
        /**
         * Unlike appKey and groupId, these have no default and stay null until assigned.
         */
        var sysNum: String? = null
        var channelFlg: String? = null
    }

}
