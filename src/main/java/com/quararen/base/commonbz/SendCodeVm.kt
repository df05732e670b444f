/*
 * Wraps three SMS calls on the user repository in launchCommon blocks. Sending a code reports the
 * returned smsId through a callback, sending a recharge code sets the whole response on a lazily
 * created LiveData, and confirming a recharge code reports a fixed message through a callback.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.R
import com.quararen.base.been.BaseBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.user.UserReposity

class SendCodeVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * 发送验证码
     */
    fun sendCode(cellphone: String, type: Int, lifeCircleCallBack: LifeCircleCallBack<String>) {
        launchCommon({
            // The int type goes to the repository as its decimal string, along with the current
            // user's uid from UserInfoManager.
            val result = getRepo2(UserReposity::class.java).sendSms(cellphone, type.toString(), "86", UserInfoManager.instance.uid)
            // This throws if data is null or not an SmsOverseas, and onSuccess is then never
            // called.
            val data = result.data
            lifeCircleCallBack.onSuccess(data.smsId)
        })
    }

    // Its getter would clash with getSendRechargeCodeLiveData() below.
    @get:JvmName("sendRechargeCodeLiveData")
    private val sendRechargeCodeLiveData by lazy { MutableLiveData<BaseBean>() }

    /**
     * Returns the same lazily created instance that sendRechargeCode writes to, so observers and
     * sender share one LiveData.
     */
    fun getSendRechargeCodeLiveData(): MutableLiveData<BaseBean> {
        return sendRechargeCodeLiveData
    }

    /**
     * 发送充值短信
     */
    fun sendRechargeCode() {
        launchCommon({
            // The whole BaseBean response is set, not only its data, so observers read its fields
            // themselves.
            sendRechargeCodeLiveData.value = getRepo2(UserReposity::class.java).sendRechargeSms("5", appContext.getString(R.string.sms_kind))
        })
    }

    /**
     *  校验短信
     */
    fun confirmRechargeSms(code: String, lifeCircleCallBack: LifeCircleCallBack<String>) {
        launchCommon({
            getRepo2(UserReposity::class.java).confirmRechargeSms(code)
            // onSuccess runs only if confirmRechargeSms returns without throwing, and its return
            // value is not used.
            lifeCircleCallBack.onSuccess("验证通过")
        })
    }
}
