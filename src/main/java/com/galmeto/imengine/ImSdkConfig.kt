package com.galmeto.imengine

import com.quararen.base.config.EnvironmentConfig

/** What the IM engine readies the SDK with: the app's IM id from the host config. */
class ImSdkConfig {
    var sdkAppId: Int = EnvironmentConfig.instance.imConfig.imSdkAppId
}
