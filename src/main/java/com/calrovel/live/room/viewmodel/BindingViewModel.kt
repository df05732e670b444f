/*
 * Sends phone-number binding, WeChat-token binding and overseas SMS code requests, each through a
 * repository obtained from getRepo. The results are posted to LiveData. Phone and WeChat binds
 * share bindLiveData, so observers see only the latest outcome of either.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.calrovel.live.service.LoginReposity
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

class BindingViewModel(application: Application) : BaseViewModel(application) {
    val bindLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }
    val sendSmsLiveData: MutableLiveData<SmsOverseas> by lazy {
        MutableLiveData<SmsOverseas>()
    }

    /**
     * The returned subscription is not kept, which the CheckResult suppression allows. A failure
     * posts the exception message to showToastLiveData.
     */
    @SuppressLint("CheckResult")
    fun bindMobilePhone(code: String, cellphone: String, smsid: String) {
        // Passes the current user id, the code, the number, the SMS id and the fixed value "4", in
        // that order.
        getRepo(RoomReposity::class.java)
            .bindMobilePhone(
                UserInfoManager.userIdtoString,
                code,
                cellphone,
                smsid,
                "4"
            )
            .subscribe(
                { model ->
                    bindLiveData.value = model
                },
                { e ->
                    showToastLiveData.value = e.message
                }
            )
    }

    @SuppressLint("CheckResult")
    fun sendSms(account: String, areaCode: String) {
        getRepo(LoginReposity::class.java)
            .sendSmsOverseas(account, "4", areaCode)
            .subscribe(
                {
                    sendSmsLiveData.value = it
                },
                {
                    // Unlike the bind calls, an SMS failure is toasted directly. Nothing is shown
                    // when the exception has no message.
                    it.message?.asToast(getApplication())
                }
            )
    }

    @SuppressLint("CheckResult")
    fun uidBindWeiXin(token: String) {
        getRepo(RoomReposity::class.java)
            .uidBindWeiXin(token)
            .subscribe(
                { model ->
                    bindLiveData.value = model
                },
                { e ->
                    showToastLiveData.value = e.message
                }
            )
    }
}
