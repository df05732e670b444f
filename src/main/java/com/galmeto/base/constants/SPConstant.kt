package com.galmeto.base.constants

/** Preference file names and keys of the galmeto layers (com.quararen.base.cons.SPConstant has the room layers'). */
object SPConstant {
    object User {
        const val spName = "galmeto:user"
        const val KEY_USER_INFO = "KEY_USER_INFO"
        const val KEY_USER_LOGIN_MODEL = "KEY_USER_LOGIN_MODEL"
    }

    object Config {
        const val spName = "galmeto:config"
    }
}
