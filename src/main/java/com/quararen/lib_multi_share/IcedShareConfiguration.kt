/*
 * Holds the platform settings passed to each share platform. The Builder fills one instance and
 * build returns that same object, so Builder calls made after build still change it.
 */
package com.quararen.lib_multi_share

import kotlin.jvm.JvmStatic

class IcedShareConfiguration {

    var platformConfig: IcedSharePlatformConfig? = null
        internal set

    companion object {
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }

    class Builder {
        private val configuration = IcedShareConfiguration()

        fun platformConfig(config: IcedSharePlatformConfig) = apply { configuration.platformConfig = config }

        fun build(): IcedShareConfiguration = configuration
    }

}
