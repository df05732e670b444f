/*
 * Handles login or registration by SMS code, and the SMS request that comes before it, through the
 * LoginReposity returned by getRepo. Login results go to a single listener registered with
 * observerLogin. The SMS response is posted to sendSmsLiveData instead. observerLogin has to be
 * called before sendCodeLogin, because results that arrive while no listener is set are dropped by
 * the safe calls.
 */
package com.calrovel.live.activity.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.calrovel.live.service.LoginReposity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.asToast

/**
 * 注册,登录业务
 */
class LoginByCodeViewModel(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    /**
     * Only one listener is kept: a later observerLogin replaces it, and passing null clears it.
     */
    private var mLoginResultListener: LoginResultListener? = null

    interface LoginResultListener {

        fun onLoginSuccess(loginData: LoginModel)

        fun onLoginFailed(e: Throwable)

        fun onLoginStart()
    }

    /**
     * 观察登录(注册)的结果
     */
    fun observerLogin(loginResultListener: LoginResultListener?) {
        mLoginResultListener = loginResultListener;
    }

    val sendSmsLiveData: MutableLiveData<SmsOverseas> by lazy { MutableLiveData<SmsOverseas>() }


    /**
     * 验证码登录
     */
    @SuppressLint("CheckResult")
    fun sendCodeLogin(cellphone: String, strCode: String, smsid: String) {
        // If getRepo returns null, nothing is subscribed and no callback fires. The app id is sent
        // as a string.
        getRepo(LoginReposity::class.java)?.sendCodeLogin(
            cellphone,
            strCode,
            smsid,
            BaseApplication.appId.toString()
        )
            ?.subscribe({
                mLoginResultListener?.onLoginSuccess(it)
            }, {
                mLoginResultListener?.onLoginFailed(it)
            })
    }

    /**
     * 发送短信
     */
    @SuppressLint("CheckResult")
    fun sendSms(account: String, areaCode: String) {
        getRepo(LoginReposity::class.java)?.sendSmsOverseas(account, "2", areaCode)
            ?.subscribe({
                sendSmsLiveData.value = it
            }, {
                // An error with a null message shows no toast.
                it.message?.asToast(getApplication())
            })
    }
}
