package com.quararen.base.been

/**
 * Every property has a default, so a no-argument constructor exists; only egg_floating_screen_cost
 * is read-only.
 */
data class IMDevelopBean(
        var main: String = "",
        var imSdkAppId: Int = 0,
        var imAccountType: Int = 0,
        var imBigGroupID: String = "",
        var prefix: String = "zs_yy_",
        var zs_prefix: String = "zs_",
        var headline_cost: String = "",
        var upload: String = "",
        var new_main: String = "",
        var web_main: String = "",
        val egg_floating_screen_cost: Int = 0
)
