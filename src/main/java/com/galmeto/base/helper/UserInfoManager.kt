/*
 * Keeps the logged-in account as two models plus a cached uid. init reloads both models from their
 * JSON in the user SpUtil store, and each update writes the changed model back. Reads prefer the
 * login model or cached uid and fall back to the profile model. updateLoginModel and
 * updateUserInfo also push a converted copy to the other UserInfoManager. onLogout wipes both the
 * store and memory.
 */
package com.galmeto.base.helper

import android.text.TextUtils
import com.quararen.base.been.UserInfo
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.toJson
import com.tencent.mm.opensdk.utils.Log

/**
 * Holds the login state in memory, persists it as JSON in the user SpUtil store and mirrors it to
 * com.quararen.base.helper.UserInfoManager.
 */
object UserInfoManager {

    private var mLoginModel: LoginModel? = null
    private var mUserInfo: UserInfoModel? = null
    /**
     * A value of -1 means no id is known; getUserId only trusts it when it is above 0.
     */
    private var uid: Int = -1

    /**
     * Creates an empty profile if none exists, copies the login fields into it and passes it to
     * updateUserInfo, which saves and mirrors it. With no login model, only the empty profile is
     * created in memory.
     */
    fun saveLoginModelToUserInfoModel() {
        if (mUserInfo == null) {
            mUserInfo = UserInfoModel()
        }
        mLoginModel?.also {
            mUserInfo!!.apply {
                uid = it.uid.toInt()
                level = it.level
                nickname = it.nickname
                avatar = it.avatar
                token = it.token
            }
            updateUserInfo(mUserInfo!!)
        }
    }

    fun getLoginInfo(): LoginModel? {
        return mLoginModel
    }

    /**
     * For example, an empty login token with a profile token "abc" returns "abc". When neither
     * model has a token, the result is "".
     */
    fun getToken(): String {
        if(!mLoginModel?.token.isNullOrEmpty()){
            return mLoginModel?.token.toString()
        }else{
            return mUserInfo?.token ?: ""
        }
    }

    /**
     * 获取userdId
     */
    public fun getUserId(): Int {
        // The cached uid wins when positive. Otherwise the profile uid is used, or -1 when there
        // is no profile.
        if (uid > 0) {
            return uid
        }
        return mUserInfo?.uid ?: -1
    }

    /**
     * 获取userdId
     */
    fun getUserIdtoString(): String {
        // The login uid is a string and is returned as is when non-empty. Otherwise the profile's
        // integer uid is converted, or "" when there is no profile.
        return if (!mLoginModel?.uid.isNullOrEmpty()) {
            mLoginModel?.uid.toString()
        } else {
            mUserInfo?.uid?.toString() ?: ""
        }
    }

    /** The same ids read as properties (UserInfoManager.userId, UserInfoManager.userIdtoString). */
    val userId: Int @JvmName("userIdValue") get() = getUserId()
    val userIdtoString: String @JvmName("userIdString") get() = getUserIdtoString()

    fun getUserInfo(): UserInfoModel? {
        return mUserInfo
    }

    fun getUserName(): String {
        return mUserInfo?.nickname ?: ""
    }


    fun hasLogin(): Boolean {
        // Needs both an id above 0 and a non-empty token. A stored uid of 0 therefore counts as
        // logged out.
        return getUserId() > 0 && !TextUtils.isEmpty(getToken())
    }

    /**
     * Both models come from stored JSON strings. uid is only reset when a login model is found,
     * and its uid string must parse with toInt.
     */
    fun init() {
        mUserInfo = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_INFO),
                UserInfoModel::class.java
        )
        mLoginModel = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_LOGIN_MODEL),
            LoginModel::class.java
        )
        mLoginModel?.let {
            uid = it.uid?.toInt() ?: -1
        }
    }

    fun onLogout() {
        // Clears the entire user store, not only the two model keys.
        SpUtil.getInstance(SPConstant.User.spName).clear()
        mLoginModel = null
        mUserInfo = null
        uid = -1
    }

    /**
     * The model is persisted before uid is parsed. The mirror receives the token, numeric uid and
     * sig, with fixed 0, false and 0 for its other constructor values.
     */
    fun updateLoginModel(loginModel: LoginModel) {
        mLoginModel = loginModel
        Log.d("=========>", "updateUserInfo" + loginModel.toString())
        saveUserLoginModelToSp()
        uid = loginModel.uid.toInt()

        com.quararen.base.helper.UserInfoManager
            .updateLoginModel(
                com.quararen.base.been.LoginModel(
                    loginModel.token
                    , loginModel.uid.toInt(),
                    0, loginModel.sig, false, 0
                )
            )
    }

    /**
     * Writes the JSON of the login model, which is null when no login model is held.
     */
    private fun saveUserLoginModelToSp() {
        SpUtil.getInstance(SPConstant.User.spName)
                .putString(
                    SPConstant.User.KEY_USER_LOGIN_MODEL,
                    mLoginModel?.toJson()
                )
    }

    /**
     * Patches only whichever models exist, saves both and does not update the mirror.
     */
    fun updateUserAvatar(avatar: String) {
        mUserInfo?.apply {
            this.avatar = avatar
        }
        mLoginModel?.apply {
            this.avatar = avatar
        }
        saveUserInfoToSp()
        saveUserLoginModelToSp()
    }

    fun updateUserInfo(userInfo: UserInfoModel) {
        // vip_level is parsed as an integer. A level such as "1" turns off the
        // MysteriousSwitchState flag in the separate MysteriousSwitch store.
        if(userInfo.vip_level!!.toInt() < 2){
            SpUtil.getInstance("MysteriousSwitch").putBoolean("MysteriousSwitchState", false)
        }
        mUserInfo = userInfo
        // The uid taken from the profile replaces any uid that came from the login model.
        uid = userInfo.uid
        saveUserInfoToSp()
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply {
            this.uid = userInfo.uid
            nickname = userInfo.nickname.toString()
            avatar = userInfo.avatar.toString()
            room_id = userInfo.room_id
            // Missing values get defaults in the mirror: a null vip_level becomes "", and a null
            // or empty level or charm_level becomes "0".
            vip_level = userInfo.vip_level ?: ""
            level = if(userInfo.level.isNullOrEmpty()) "0" else userInfo.level.toString()
            charm_level = if(userInfo.charm_level.isNullOrEmpty()) "0" else userInfo.charm_level
            is_tourist = userInfo.is_tourist
            noble_status = userInfo.noble_status
        })
    }


    /**
     * Copies age, nickname, avatar, sex and level into the login model, and nickname, avatar,
     * sign, sex and level into the profile. Both are persisted, but the mirror is not updated.
     */
    fun updateUserInfoToEdit(multInfoModel: MultInfoModel) {
        mLoginModel?.apply {
            this.age = multInfoModel.age
        }
        mLoginModel?.apply {
            this.nickname = multInfoModel.nickname
        }
        mLoginModel?.apply {
            this.avatar = multInfoModel.avatar
        }
        mLoginModel?.apply {
            this.sex = multInfoModel.sex
        }
        mLoginModel?.apply {
            this.level = multInfoModel.level
        }
        mUserInfo?.apply {
            this.nickname = multInfoModel.nickname
        }
        mUserInfo?.apply {
            this.avatar = multInfoModel.avatar
        }
        mUserInfo?.apply {
            this.sign = multInfoModel.sign
        }
        mUserInfo?.apply {
            this.sex = multInfoModel.sex
        }
        mUserInfo?.apply {
            this.level = multInfoModel.level
        }
        saveUserInfoToSp()
        saveUserLoginModelToSp()
    }

    /**
     * Nothing is written when there is no profile, so the stored profile JSON keeps its previous
     * value.
     */
    private fun saveUserInfoToSp() {
        mUserInfo?.also {
            SpUtil.getInstance(SPConstant.User.spName)
                .putString(
                    SPConstant.User.KEY_USER_INFO,
                    JsonUtil.toJson(it)
                )
        }
    }

}
