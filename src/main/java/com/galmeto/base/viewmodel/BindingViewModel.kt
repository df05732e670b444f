/*
 * Wraps phone binding, WeChat binding and SMS sending in RoomReposity calls, pushing each result
 * into LiveData for the screen to observe. Both binding calls write to bindLiveData, so an
 * observer cannot tell which call produced a value.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

class BindingViewModel(application: Application) : BaseViewModel(application) {


    //绑定手机号
    val bindLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }


    /**
     * 发送短信
     */
    val sendSmsLiveData: MutableLiveData<SmsOverseas> by lazy {
        MutableLiveData<SmsOverseas>()
    }

    /**
     * Binds for the current user through UserInfoManager.userIdtoString, passing the constant "4"
     * last; failures surface as a message through showToastLiveData.
     */
    @SuppressLint("CheckResult")
    fun bindMobilePhone(code: String, cellphone: String, smsid: String) {

        getRepo(RoomReposity::class.java)
            .bindMobilePhone(UserInfoManager.userIdtoString,code,cellphone,smsid,"4")
            .subscribe({
                bindLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 微信绑定
     */
    @SuppressLint("CheckResult")
    fun uidBindWeiXin(token: String) {
        getRepo(RoomReposity::class.java)
            .uidBindWeiXin(token)
            .subscribe({ bindLiveData.value = it }, { showToastLiveData.value = it.message })

    }

    /**
     * 发送短信
     */
    @SuppressLint("CheckResult")
    fun sendSms(account: String, areaCode: String) {
        // Failures toast directly through asToast instead of showToastLiveData, and a null message
        // shows nothing because of the safe call; "4" matches the constant used in
        // bindMobilePhone.
        getRepo(RoomReposity::class.java)
            .sendSmsOverseas(account, "4",areaCode)
            .subscribe({ sendSmsLiveData.value = it }, { it.message?.asToast(application) })

    }
}
