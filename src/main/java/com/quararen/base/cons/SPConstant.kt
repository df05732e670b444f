/*
 * Holds the preference store names and keys under which config and user state, including login
 * model and user info, are saved.
 */
package com.quararen.base.cons

object SPConstant {
    object Config {
        val configKey = "config"
        val environmentKey = "KEY_ENVIRONMENT"
        val serverSpName = "voiceConfig:server"
    }

    object User {
        val uidKey = "uid"
        val loginModelKey = "USER_LOGIN_MODEL"
        val userInfoKey: String = "user_info"
        var userSpName: String = "voiceConfig:user"
    }
}
