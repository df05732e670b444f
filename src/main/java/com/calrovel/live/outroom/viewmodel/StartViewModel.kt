/*
 * The view model drives app startup: startFetch leads to getHostConfig, which applies the fetched
 * host config and then starts many independent requests. Their results go two ways: to LiveData
 * fields the UI observes, or into global stores such as SpUtil, KVUtils and ConstantCacha. The
 * isCheckAutoLogin flag lets auto-login, the boot image and two switches run only until
 * checkAutoLogin has been called once. The other follow-ups run again on every successful
 * host-config fetch. Each LiveData is created lazily from an initializer getter, and no
 * subscription is kept or disposed here.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.calrovel.live.application.AppConfig
import com.calrovel.live.utils.ChannelUtil
import com.calrovel.live.utils.Utility
import com.galmeto.base.adMore.util.KVUtils
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.config.ShowAdConf
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.StartReposity
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.update.UpDataModel

class StartViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set only by checkAutoLogin; once true, later successful host-config fetches skip auto-login,
     * the boot image and the review and search switches.
     */
    private var isCheckAutoLogin = false

    /**
     * The getter returns a new lambda on each access, but lazy calls it only once, so getVersion
     * keeps one MutableLiveData for the view model's whole life; every other LiveData here uses
     * the same pattern.
     */
    private val getVersionInitializer: () -> MutableLiveData<CommonParseModel<UpDataModel>>
        get() = { MutableLiveData() }

    /**
     * Sends the channel with the fixed values "android" and "new". Success posts the whole parsed
     * model, and failure only logs, so observers receive nothing on error.
     */
    fun getVersion(appChannel: String) {
        getRepo(StartReposity::class.java)
            .getVersion(appChannel,"android","new")
            .subscribe({ data: CommonParseModel<UpDataModel> ->
                getVersion.value = data
            }) { exception: Throwable ->
                LogUtil.log("关注失败")
            }
    }


    val getVersion: MutableLiveData<CommonParseModel<UpDataModel>> by lazy(getVersionInitializer)


    private val loginInitializer: () -> MutableLiveData<CommonParseModel<LoginModel>>
        get() = { MutableLiveData() }

    /**
     * The result is posted to openclientlogin, so observers of that field receive both this call's
     * result and the one from openclientlogin(). Errors go to showToastLiveData as the exception
     * message.
     */
    fun oneKeyLogin(appId : String, appkey : String,accessToken : String) {
        getRepo(StartReposity::class.java)
            .oneKeyLogin(appId,appkey,accessToken)
            .subscribe({ data: CommonParseModel<LoginModel> ->
                openclientlogin.value = data
            }) { exception: Throwable ->
                showToastLiveData.value = exception.message
            }
    }

    val login: MutableLiveData<CommonParseModel<LoginModel>> by lazy(loginInitializer)

    private val openclientloginInitializer: () -> MutableLiveData<CommonParseModel<LoginModel>>
        get() = { MutableLiveData() }

    val openclientlogin: MutableLiveData<CommonParseModel<LoginModel>> by lazy(openclientloginInitializer)

    private val oneKeyLoginInitializer: () -> MutableLiveData<CommonParseModel<LoginModel>>
        get() = { MutableLiveData() }

    /**
     * The five profile fields are passed to the repository unchanged, and the result and errors
     * are routed the same way as in oneKeyLogin.
     */
    fun openclientlogin(
        referer: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        token: String
    ) {
        getRepo(StartReposity::class.java)
            .openclientlogin(referer, nickname, headimgurl, sex, token)
            .subscribe({ data: CommonParseModel<LoginModel> ->
                openclientlogin.value = data
            }) { exception: Throwable ->
                showToastLiveData.value = exception.message
            }
    }

    val oneKeyLogin: MutableLiveData<CommonParseModel<LoginModel>> by lazy(oneKeyLoginInitializer)


    /**
     * Public entry point of the startup sequence; it currently does nothing beyond requesting the
     * host config.
     */
    @SuppressLint("CheckResult")
    fun startFetch() {
        getHostConfig()
    }

    @SuppressLint("CheckResult")
    fun getHostConfig() {

        getRepo(StartReposity::class.java)
            .getHostConfig(EnvironmentConfig.HOST_CONFIG)
            .subscribe({ data ->
                AppConfig(data.data)
                //缓存Host config
                EnvironmentConfig.updateCahceConfig(data.data)

                // All the requests below are started without waiting for one another, so their
                // results may arrive in any order.
                if (!isCheckAutoLogin) {
                    switchs("livelist_for_examine")
                    switchs("smallSearch")
                    checkAutoLogin()
                    getBootImg()
                }

                // These run after every successful fetch, so repeated calls re-request them and
                // overwrite the cached values.
                getSplashAdShowConf()
                switchs("spIsShowAdv")
                getSwitchs()
                getSwitchs2()
                getTabHomeSwitch()
                getIsReCharge()
                switchs("smallWhisper")
                switchs("smallControlCover")
                switchs("spInvitationCode")

            }) {
                // On failure only the error message is posted, and none of the follow-up requests
                // start, so login state and switches stay unset.
                getConfigErrorLiveData.value = it.message
                it.printStackTrace()
            }
    }

    //广告配置开关

    @SuppressLint("CheckResult")
    fun getSplashAdShowConf() {
        // A failed request leaves whatever was saved earlier under KEY_SPLASH_AD_CONF.
        getRepo(StartReposity::class.java)
            .getShowAdConf("30") //启动广告
            .subscribe({ data: ShowAdConf ->
                KVUtils.getDefault().saveData("KEY_SPLASH_AD_CONF", data)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Sends the position key with AppConfig.AppChannel, the version code twice and the channel.
     * The reply is routed by position, and a key not listed below is silently dropped.
     */
    @SuppressLint("CheckResult")
    fun switchs(posi: String) {
        getRepo(StartReposity::class.java)
            .switchs(
                posi,
                AppConfig.AppChannel,
                Utility.getVersionCode(appContext()),
                Utility.getVersionCode(appContext()),
                ChannelUtil.getChannel(appContext())
            )
            .subscribe({
                when(posi){
                    "touristlogin" ->{
                        // Only the tourist-login and user-agreement switches reach the UI through
                        // LiveData; every other branch stores the flag.
                        touristLoginSwitchLiveData.value = it
                    }
                    "userAgreement" -> {
                        userAgreementSwitchLiveData.value = it
                    }
                    "livelist_for_examine" -> {
                        // Stored in the shared preferences named by SPConstant.Config.spName, so
                        // the value persists after the process ends.
                        SpUtil.getInstance(SPConstant.Config.spName).putBoolean("livelist_for_examine", it.data.isSwitchs())
                    }

                    "smallSearch" -> {
                        SpUtil.getInstance(SPConstant.Config.spName).putBoolean("smallSearch", it.data.isSwitchs())
                    }

                    "smallWhisper"->{
                        // Kept in memory only, so it must be fetched again after a restart.
                        ConstantCacha.smallWhisper = it.data.isSwitchs()
                    }

                    "smallControlCover"->{
                        ConstantCacha.smallControlCover = it.data.isSwitchs()
                    }

                    "spInvitationCode"->{
                        ConstantCacha.spInvitationCode = it.data.isSwitchs()
                    }

                    "spIsShowAdv" -> {
                        // Written both to memory and to the KV store, so a later launch can read
                        // the previous value before this request completes.
                        ConstantCacha.isAdShowTotal = it.data.isSwitchs()
                        KVUtils.getDefault().saveData("spIsShowAdv", ConstantCacha.isAdShowTotal)
                    }
                }
            }, {
                // On failure every store keeps its earlier value.
                it.printStackTrace()
            })
    }

    private val getConfigErrorLiveDataInitializer: () -> MutableLiveData<String>
        get() = { MutableLiveData() }

    val getConfigErrorLiveData: MutableLiveData<String> by lazy(getConfigErrorLiveDataInitializer)

    @SuppressLint("CheckResult")
    fun checkAutoLogin() {
        // The flag is set before the user check, so this branch is skipped later even when no user
        // was saved.
        isCheckAutoLogin = true
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin()
        } else {
            // With no saved user, observers get false at once and no network call is made.
            loginModelLiveData.value = false
        }
    }

    @SuppressLint("CheckResult")
    fun autoLogin() {
        getRepo(StartReposity::class.java)
            .autoLogin(UserInfoManager.userIdtoString)
            .subscribe({
                // Overwrites the uid in the response with the locally saved id before storing it,
                // so the stored model keeps the id used in the request.
                it.data.uid = UserInfoManager.userIdtoString
                UserInfoManager.updateLoginModel(it.data)
                // true means auto-login succeeded; false, from either branch, means the UI should
                // treat the user as logged out.
                loginModelLiveData.value = true
            }) {
                loginModelLiveData.value = false
                it.printStackTrace()
            }
    }

    private val touristLoginSwitchLiveDataInitializer: () -> MutableLiveData<CommonParseModel<SwitchModel>>
        get() = { MutableLiveData() }

    val touristLoginSwitchLiveData: MutableLiveData<CommonParseModel<SwitchModel>> by lazy(
        touristLoginSwitchLiveDataInitializer
    )

    private val touristLoginLiveDataInitializer: () -> MutableLiveData<CommonParseModel<LoginModel>>
        get() = { MutableLiveData() }

    val touristLoginLiveData: MutableLiveData<CommonParseModel<LoginModel>> by lazy(
        touristLoginLiveDataInitializer
    )

    @SuppressLint("CheckResult")
    fun touristLogin() {
        getRepo(StartReposity::class.java)
            .touristLogin(30)
            .subscribe({
                touristLoginLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }

    private val userAgreementSwitchLiveDataInitializer: () -> MutableLiveData<CommonParseModel<SwitchModel>>
        get() = { MutableLiveData() }

    val userAgreementSwitchLiveData: MutableLiveData<CommonParseModel<SwitchModel>> by lazy(
        userAgreementSwitchLiveDataInitializer
    )

    private val bootImgLiveDataInitializer: () -> MutableLiveData<CommonParseModel<BootModel>>
        get() = { MutableLiveData() }

    //获取启动图
    val bootImgLiveData: MutableLiveData<CommonParseModel<BootModel>> by lazy(
        bootImgLiveDataInitializer
    )

    /**
     * Called only from the first-run branch of getHostConfig.
     */
    @SuppressLint("CheckResult")
    private fun getBootImg() {
        getRepo(StartReposity::class.java)
            .getBootImg()
            .subscribe({
                bootImgLiveData.value = it
            }) {
                // Failure posts null rather than nothing, so an observer waiting for the boot
                // image still receives a value and must handle null.
                bootImgLiveData.value = null
                it.printStackTrace()
            }
    }

    private val loginModelLiveDataInitializer: () -> MutableLiveData<Boolean>
        get() = { MutableLiveData() }

    val loginModelLiveData: MutableLiveData<Boolean> by lazy(loginModelLiveDataInitializer)

    @SuppressLint("CheckResult")
    private fun getSwitchs() {
        getRepo(StartReposity::class.java)
            .switchs(
                "hotTopLock",
                EnvironmentConfig.AppId,
                AppUtil.getVersionCode(AppCache.getContext()).toString(),
                AppUtil.getVersionCode(AppCache.getContext()).toString(),
                ChannelUtil.getChannel(
                    appContext()
                )
            )
            .subscribe({
                // Stored as a global flag in memory, so screens read it from ConstantCacha instead
                // of observing it.
                ConstantCacha.isXBCharge = it.data.isSwitchs()
                Log.d("TAG","getSwitchs: ${ConstantCacha.isXBCharge}")
            }, {
            })
    }

    @SuppressLint("CheckResult")
    fun getSwitchs2() {
        getRepo(StartReposity::class.java)
            .switchs(
                "firstRechargeGuide",
                AppConfig.AppChannel,
                Utility.getVersionCode(appContext()),
                Utility.getVersionCode(appContext()),
                ChannelUtil.getChannel(
                    appContext()
                )
            )
            .subscribe({
                ConstantCacha.isXBOtherCharge = it.data.isSwitchs()
                Log.d("TAG","getSwitchs2: ${ConstantCacha.isXBOtherCharge}")
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getTabHomeSwitch() {
        getRepo(TabMenuReposity::class.java)
            .getTabHomeSwitch(
                UserInfoManager.userIdtoString,
                "indexPage", UserInfoManager.getToken()
            )
            .subscribe({
                ConstantCacha.isTabHomeCharge = it.data.isSwitchs()
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun getIsReCharge() {
        getRepo(TabMenuReposity::class.java)
            .getRecharge(
                UserInfoManager.userIdtoString,
                UserInfoManager.getToken()
            )
            .subscribe({
                // The flag is the inverse of isPotential: a potential user gets false, and any
                // other user gets true. Errors leave the previous value.
                ConstantCacha.isReCharge = !it.data.isPotential
            }, {

            })
    }

}
