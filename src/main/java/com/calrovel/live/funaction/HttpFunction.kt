package com.calrovel.live.funaction

object HttpFunction {

    /** True for the backend's success code (200), given as text. */
    @JvmStatic
    fun isSuc(code: String): Boolean = code == "200"
}
