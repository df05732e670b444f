/*
 * Provides one shared UserInfoCache, built when Holder is first reached through getInstance.
 */
package com.galmeto.base.helper

class UserInfoCache private constructor() {

    companion object {
        fun getInstance() = Holder.getInstance2()
    }

    private object Holder {
        private val instance = UserInfoCache()
        fun getInstance2() = instance
    }

}
