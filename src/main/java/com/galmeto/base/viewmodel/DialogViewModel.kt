/*
 * Fetches three lists from DialogReposity and publishes each into its own lazily created LiveData.
 * Every failure is routed to showToastLiveData as its message. The optional Bundle is handed on to
 * BaseViewModel along with the application.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.ReceiveUserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.DialogReposity

class DialogViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {

    /**
     * 金蛋排行榜
     */
    val beeRankLiveData: MutableLiveData<CommonParseModel<BeeRankModel>> by lazy {
        MutableLiveData<CommonParseModel<BeeRankModel>>()
    }

    /**
     * type is forwarded unchanged, and no user id is sent for this ranking, unlike dogGameList.
     */
    @SuppressLint("CheckResult")
    fun beeGameRank(type: Int) {
        getRepo(DialogReposity::class.java)
            .beeGameRank(type)
            .subscribe({ beeRankLiveData.value = it }, { showToastLiveData.value = it.message })

    }


    /**
     * 狗游戏排行榜
     */
    val dogRankLiveData: MutableLiveData<CommonParseModel<DogRankModel>> by lazy {
        MutableLiveData<CommonParseModel<DogRankModel>>()
    }

    @SuppressLint("CheckResult")
    fun dogGameList(cpi: Int) {
        // Sends the numeric UserInfoManager.userId, while the binding and password calls elsewhere
        // use userIdtoString.
        getRepo(DialogReposity::class.java)
            .dogGameList(UserInfoManager.userId, cpi)
            .subscribe({ dogRankLiveData.value = it }, { showToastLiveData.value = it.message })

    }


    /**
     * 守护
     */
    val receiveUserLiveData: MutableLiveData<CommonParseModel<ReceiveUserModel>> by lazy {
        MutableLiveData<CommonParseModel<ReceiveUserModel>>()
    }

    @SuppressLint("CheckResult")
    fun receiveUser(uid: Int, auid: Int, type: Int) {
        // uid and auid both come from the caller rather than UserInfoManager, so the caller picks
        // which users the request concerns.
        getRepo(DialogReposity::class.java)
            .receiveUser(uid,auid,type)
            .subscribe({ receiveUserLiveData.value = it }, { showToastLiveData.value = it.message })

    }


}
