/*
 * Keeps the current user info and login model in memory, mirrors each to JSON in the user
 * preference store, and broadcasts changes through UserStateDistribute. loadUser restores both
 * from storage; until a login model is present, getUid and getLoginToken return empty strings.
 * Updates save before notifying, so listeners see stored data that matches memory. clearUser
 * notifies logout first, while loginModel is still set, then wipes storage and memory.
 */
package com.quararen.base.helper

import com.quararen.base.been.LoginModel
import com.quararen.base.been.UserGiftInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.cons.SPConstant
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil

object UserInfoManager : UidProvide, UserTokenProvide {
    /** The object itself, as callers reach it: UserInfoManager.instance. */
    val instance get() = this


    /**
     * The JvmName keeps this generated getter from clashing on the JVM with the explicit
     * getUserInfo() below; the same applies to userGiftInfo.
     */
    @get:JvmName("userInfoValue")
    var userInfo: UserInfo? = null
        private set
    var loginModel: LoginModel? = null
        private set
    @get:JvmName("userGiftInfoValue")
    val userGiftInfo: UserGiftInfo = UserGiftInfo()

    /** The two as callers also call them: getUserInfo(), getUserGiftInfo(). */
    fun getUserInfo(): UserInfo? = userInfo
    fun getUserGiftInfo(): UserGiftInfo = userGiftInfo

    override fun getUid(): String {
        return loginModel?.uid ?: ""
    }

    override fun getLoginToken(): String {

        return loginModel?.loginToken ?: ""
    }

    fun updateUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        saveUserInfo()
        UserStateDistribute.notifyRefresh()
    }

    private fun saveUserInfo() {
        userInfo?.let {
            val json = JsonUtil.toJson(it)
            SpUtil.getInstance(SPConstant.User.userSpName)
                .putString(SPConstant.User.userInfoKey, json)
        }
    }

    fun updateLoginModel(loginModel: LoginModel) {
        LogUtil.log("updateLoginModel","updateLoginModel")
        this.loginModel = loginModel
        saveLoginModel()
        UserStateDistribute.notifyLogin(loginModel)
    }

    private fun saveLoginModel() {
        val json = JsonUtil.toJson(this.loginModel)
        SpUtil.getInstance(SPConstant.User.userSpName)
            .putString(SPConstant.User.loginModelKey, json)
    }

    fun loadUser() {
        userInfo = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.userSpName)
                .getString(SPConstant.User.userInfoKey), UserInfo::class.java
        )
        loginModel = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.userSpName)
                .getString(SPConstant.User.loginModelKey), LoginModel::class.java
        )
    }

    fun clearUser() {
        loginModel?.let { UserStateDistribute.notifyLogout(it) }
        // Clears the entire user store, not just the two keys written above.
        SpUtil.getInstance(SPConstant.User.userSpName).clear()
        loginModel = null
        userInfo = null
    }


}
