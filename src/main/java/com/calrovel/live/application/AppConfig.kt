package com.calrovel.live.application

import com.calrovel.live.utils.ChannelUtil
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.quararen.ut.AppCache

/**
 * The app's identity towards the backend (its id and channel) and the recharge page; a host config
 * from the server moves the recharge page to the server's web host.
 */
class AppConfig(hostConfig: HostConfig) {

    init {
        hostConfig.getZsweb()?.let { payPal = "$it/func/recharge" }
    }

    companion object {
        /** This app's id at the backend ("app"). */
        @JvmField
        var AppChannel: Int = EnvironmentConfig.AppId

        /** The distribution channel ("tune"). */
        @JvmStatic
        val chanic: String
            get() = ChannelUtil.getChannel(AppCache.getContext())

        /** The recharge page. */
        @JvmField
        var payPal: String = WebUrlConfig.PAY_PAL
    }
}
