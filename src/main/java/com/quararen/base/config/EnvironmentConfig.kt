package com.quararen.base.config

import com.quararen.base.been.IMDevelopBean

/**
 * The room layers' configuration: hosts and IM settings, filled from the start-up host config
 * (com.galmeto.base.env.EnvironmentConfig.updateCahceConfig).
 */
class EnvironmentConfig private constructor() {

    val imConfig = IMDevelopBean()

    companion object {
        @JvmStatic
        val instance = EnvironmentConfig()
    }
}
