package com.galmeto.base.env

import com.galmeto.base.bean.config.HostConfig

/**
 * The hosts and keys the app works with. The backend is named by the setting "calrovel.backend"
 * (a JVM system property, e.g. -Dcalrovel.backend=http://127.0.0.1:8080): every host starts at it,
 * and starts again at it whenever the setting changes. The start screen then fetches HOST_CONFIG
 * from it and updateCahceConfig takes the hosts and keys the server gives.
 */
object EnvironmentConfig {

    const val BACKEND_SETTING = "calrovel.backend"

    /** Path of the host config on the API host (StartService.getHostConfig). */
    const val HOST_CONFIG = "app/hostConfig"

    /** This app's id at the backend. */
    const val AppId = 30

    private var backend: String? = null
    private var hostUrl = ""
    private var webUrl = ""
    private var gameUrl = ""
    private var staticUrl = ""

    var HOST_URL: String
        get() {
            sync()
            return hostUrl
        }
        set(value) {
            sync()
            hostUrl = value
        }
    var HOST_WEB_URL: String
        get() {
            sync()
            return webUrl
        }
        set(value) {
            sync()
            webUrl = value
        }
    var HOST_GAME_URL: String
        get() {
            sync()
            return gameUrl
        }
        set(value) {
            sync()
            gameUrl = value
        }
    var STATIC: String
        get() {
            sync()
            return staticUrl
        }
        set(value) {
            sync()
            staticUrl = value
        }

    var TX_LICENSEURL = ""
    var TX_KEY = ""
    var ZS_IM_Prefix = "zs_"
    var IMSDK_BIGGROUDID = ""
    var IMSDK_VOICE_BIGGROUDID = ""
    var ZC_APPKEY = ""
    var ZC_GROUPID = ""

    /** Ad slot codes (the ad stand-ins never fill a slot). */
    const val AD_MESSAGE_LIVE_HOT = "message_live_hot"
    const val AD_MESSAGE_LIVE_CHAT = "message_live_chat"
    const val AD_MESSAGE_FOUND_HOT = "message_found_hot"
    const val AD_MESSAGE_FOUND_VIDEO = "message_found_video"
    const val AD_BANNER_TALENT = "banner_talent"
    const val AD_BANNER_MINE = "banner_mine"

    /** The host config last applied. */
    var hostConfig: HostConfig? = null
        private set

    /** Starts the hosts again at the setting when it changed. */
    private fun sync() {
        val setting = System.getProperty(BACKEND_SETTING, "")
        if (setting != backend) {
            backend = setting
            hostUrl = setting
            webUrl = setting
            gameUrl = setting
            staticUrl = setting
        }
    }

    /** Takes the hosts and keys of the server's host config, here and in the room layers' config. */
    fun updateCahceConfig(config: HostConfig) {
        sync()
        hostConfig = config
        config.getZsapi()?.let { hostUrl = it }
        config.getZsweb()?.let { webUrl = it }
        config.getGurl()?.let { gameUrl = it }
        config.getZsstatic()?.let { staticUrl = it }
        TX_LICENSEURL = config.getLive_licence() ?: ""
        TX_KEY = config.getLive_key() ?: ""
        config.getZsimPrefix()?.let { ZS_IM_Prefix = it }
        IMSDK_BIGGROUDID = config.getZsimBigGroupID() ?: ""
        IMSDK_VOICE_BIGGROUDID = config.getZsVoiceimBigGroupID() ?: ""
        config.getZhichi()?.let {
            ZC_APPKEY = it.appKey
            ZC_GROUPID = it.groupId
        }
        com.quararen.base.config.EnvironmentConfig.instance.imConfig.apply {
            main = hostUrl
            new_main = webUrl
            web_main = webUrl
            imSdkAppId = config.getZsimSdkAppId() ?: 0
            imAccountType = config.getZsimAccountType() ?: 0
            imBigGroupID = IMSDK_VOICE_BIGGROUDID
            config.getZsVoiceimPrefix()?.let { prefix = it }
            config.getHeadline_cost()?.let { headline_cost = it }
            zs_prefix = ZS_IM_Prefix
        }
    }
}
