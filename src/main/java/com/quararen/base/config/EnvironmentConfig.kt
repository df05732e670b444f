package com.quararen.base.config

import com.quararen.base.been.IMDevelopBean

/**
 * The room layers' configuration: hosts and IM settings, filled from the start-up host config
 * (com.galmeto.base.env.EnvironmentConfig.updateCahceConfig). Callers reach the one instance as
 * instance, getInstance() or current(), and its settings as imConfig, getImConfig(), getSystemConfig(),
 * imDevelopBean, appConfig, environment or env.
 */
class EnvironmentConfig private constructor() {

    @JvmField
    val imConfig = IMDevelopBean()

    fun getImConfig() = imConfig

    fun getSystemConfig() = imConfig

    val imDevelopBean: IMDevelopBean
        get() = imConfig

    val appConfig: IMDevelopBean
        get() = imConfig

    val environment: IMDevelopBean
        get() = imConfig

    val env: IMDevelopBean
        get() = imConfig

    companion object {
        @JvmField
        val instance = EnvironmentConfig()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun current() = instance
    }
}
