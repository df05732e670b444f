package com.galmeto.base.utils

import com.galmeto.base.env.EnvironmentConfig

/** User ids as IM knows them: the app's id with the IM prefix (EnvironmentConfig.ZS_IM_Prefix), added once. */
object TCUtils {

    @JvmStatic
    fun addImPrefix(uid: String?): String =
        (uid ?: "").let { if (it.startsWith(EnvironmentConfig.ZS_IM_Prefix)) it else EnvironmentConfig.ZS_IM_Prefix + it }

    @JvmStatic
    fun delImPrefixForString(imId: String): String = imId.removePrefix(EnvironmentConfig.ZS_IM_Prefix)

    /** The user id of an IM id (null: ""). */
    @JvmStatic
    fun delImSuffix(imId: String?): String = delImPrefixForString(imId ?: "")
}
