/*
 * Sends the account login request through LoginReposity and reports the outcome on two LiveData:
 * the LoginModel on success, or the error message on failure, so a screen observes both before
 * calling login.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.service.LoginReposity

class LoginViewModel(application: Application) : BaseViewModel(application) {
    val login by lazy { MutableLiveData<LoginModel>() }

    val loginFair by lazy { MutableLiveData<String>() }

    val openclientlogin by lazy { MutableLiveData<LoginModel>() }

    val openclientloginFair by lazy { MutableLiveData<String>() }


    fun login(account: String, password: String) {
        getRepo(LoginReposity::class.java)
                .login(account, password)
                .subscribe({
                    LogUtil.log("登录成功")
                    login.value = it
                }, {
                    // The throwable's message may be null, and then observers receive a null
                    // string.
                    loginFair.value = it.message
                    LogUtil.log("登录失败")
                })

    }
}
