package com.galmeto.base

import com.galmeto.base.env.EnvironmentConfig

/** What the galmeto layer knows of the application: its id at the backend. */
object BaseApplication {
    @JvmField
    val appId = EnvironmentConfig.AppId
}
