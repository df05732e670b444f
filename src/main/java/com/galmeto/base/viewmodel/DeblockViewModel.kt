/*
 * Checks a room password for the current user through TabMenuReposity. The outcome is split over
 * two LiveData: the parsed result on success, the error message on failure.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabMenuReposity

/**
 * 解封房间
 */
class DeblockViewModel(application: Application) : BaseViewModel(application) {

    //密码进入房间
    val checkpwdroomLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    //密码进入房间失败
    val checkpwdFrailLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * 密码进入房间
     */
    @SuppressLint("CheckResult")
    fun checkpwdroom(roomId: String, passward: String) {

        // A failure whose message is null posts null, so observers of checkpwdFrailLiveData can
        // receive a null string.
        getRepo(TabMenuReposity::class.java)
            .checkpwdroom(UserInfoManager.userIdtoString, roomId, passward)
            .subscribe({
                checkpwdroomLiveData.value = it
            }, {
                checkpwdFrailLiveData.value = it.message
            })

    }

}
