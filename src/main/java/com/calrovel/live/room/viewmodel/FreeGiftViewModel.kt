/*
 * Asks the repository whether the current user may buy a free grab, and buys one. Each call runs
 * one repository request with the current user id and posts the parsed result to its own LiveData.
 * Any failure posts only the error message to showToastLiveData. The check fills freeGrabLiveData
 * and the purchase fills buyFreeGrabLiveData, so screens observe both.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

class FreeGiftViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {


    /**
     * Filled only by iscanbuyfreegrab, never by buyfreegrab.
     */
    val freeGrabLiveData by lazy {
        MutableLiveData<CommonParseModel<GetFreeGrabModel>>()
    }

    /**
     * Sends the purchase with auid, grabid, num and round passed through unchanged.
     */
    @SuppressLint("CheckResult")
    fun buyfreegrab(auid: String, grabid: Int, num: Int,round :Int) {
        getRepo(RoomReposity::class.java)
            .buyfreegrab(UserInfoManager.getUserIdtoString(), auid, grabid, num,round)
            .subscribe({
                buyFreeGrabLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * Filled only by a successful buyfreegrab.
     */
    val buyFreeGrabLiveData by lazy {
        MutableLiveData<CommonParseModel<BuyFreeGrabModel>>()
    }

    @SuppressLint("CheckResult")
    fun iscanbuyfreegrab() {
        getRepo(RoomReposity::class.java)
            .iscanbuyfreegrab(UserInfoManager.getUserIdtoString())
            .subscribe({
                freeGrabLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


}
