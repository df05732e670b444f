/*
 * Runs settings-screen requests: changing the password with an SMS code, sending feedback and
 * requesting an SMS. Each request passes the current user's id from UserInfoManager to
 * SettingReposity. On success, the response is posted to that request's own lazily created
 * LiveData for the screen to observe. On failure, only the error message is shown as a toast.
 */
package com.calrovel.live.activity.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.SettingReposity

/**
 * 设置界面
 */
class SettingViewModel(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    val sendSmsLiveData: MutableLiveData<SmsOverseas> by lazy { MutableLiveData<SmsOverseas>() }

    /**
     * This shares its type with feedBackLiveData, so observers tell the results apart only by
     * which LiveData they watch.
     */
    val modifyPasswordLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData() }

    val feedBackLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData() }


    /**
     * 验证码修改密码
     */
    @SuppressLint("CheckResult")
    fun changePasswordBySms(
        cellphone: String,
        smsCode: String,
        smsId: String,
        password: String,
    ) {
        getRepo(SettingReposity::class.java)?.changePasswordBySms(
            UserInfoManager.userIdtoString,
            cellphone,
            smsCode,
            smsId,
            password
        )
            ?.subscribe({
                // The whole response is posted without checking its contents, so the observer has
                // to inspect it.
                modifyPasswordLiveData.value = it
            }, {
                it.message?.asToast(getApplication())
            })
    }

    /**
     * 意见反馈
     */
    @SuppressLint("CheckResult")
    fun feedBack(Linkstr: String, feelback: String) {

        getRepo(SettingReposity::class.java)?.feedBack(UserInfoManager.userIdtoString,Linkstr,feelback)
            ?.subscribe({
                feedBackLiveData.value = it
            }, {
                it.message?.asToast(getApplication())
            })
    }

    /**
     * 发送短信
     */
    @SuppressLint("CheckResult")
    fun sendSms(phoneStr: String) {
        // Unlike the login flow, which takes an areaCode parameter, this call always sends area
        // code "86".
        getRepo(SettingReposity::class.java)?.sendSmsOverseas(UserInfoManager.userIdtoString, phoneStr, "3","86")
            ?.subscribe({
                sendSmsLiveData.value = it
            }, {
                it.message?.asToast(getApplication())
            })
    }

}
