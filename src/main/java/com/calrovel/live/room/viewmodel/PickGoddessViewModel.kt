/*
 * Loads the user's pick page, monthly ranking and pick history, and submits picks, by calling
 * RoomReposity with the current user's id string. Each request writes its result to its own
 * LiveData for the screen to observe. Every failure is sent to showToastLiveData as the
 * throwable's message, so callers see errors only as a toast text. The four requests share no
 * state, so they can be called in any order.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.PickGoddessPageModel
import com.galmeto.base.bean.PickHistoryModel
import com.galmeto.base.bean.PickRankModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

class PickGoddessViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {
    /**
     * Each holder is created on first access, so observing it before any request is made is fine.
     */
    val pickGoddessPageLiveData:MutableLiveData<CommonParseModel<PickGoddessPageModel>> by lazy{MutableLiveData<CommonParseModel<PickGoddessPageModel>>()}
    val pickGoddessLiveData:MutableLiveData<CommonParseModel<PickGoddessModel>> by lazy{MutableLiveData<CommonParseModel<PickGoddessModel>>()}
    val pickRankLiveData:MutableLiveData<CommonListResult<PickRankModel>> by lazy{MutableLiveData<CommonListResult<PickRankModel>>()}
    val pickRecordLiveData:MutableLiveData<CommonListResult<PickHistoryModel>> by lazy{MutableLiveData<CommonListResult<PickHistoryModel>>()}

    @SuppressLint("CheckResult")
    public fun pickGoddess(goddess:Int,type:Int){
        // The trailing 1 is always sent as a fixed value, and only goddess and type come from the
        // caller.
        getRepo(RoomReposity::class.java)
            .pickGoddess(UserInfoManager.userIdtoString,goddess,type,1)
            .subscribe({
                // setValue is only allowed on the main thread, so this relies on the repository's
                // Observable emitting there.
                pickGoddessLiveData.value=it
            },{
                showToastLiveData.value=it.message
            })
    }
    @SuppressLint("CheckResult")
    public fun pickGoddessMonthList(){
        getRepo(RoomReposity::class.java)
            .pickGoddessMonthList(UserInfoManager.userIdtoString)
            .subscribe({
                pickRankLiveData.value=it
            },{
                showToastLiveData.value=it.message
            })
    }
    @SuppressLint("CheckResult")
    public fun pickGoddessPage(){
        getRepo(RoomReposity::class.java)
            .pickGoddessPage(UserInfoManager.userIdtoString,1)
            .subscribe({
                pickGoddessPageLiveData.value=it
            },{
                showToastLiveData.value=it.message
            })
    }
    @SuppressLint("CheckResult")
    public fun pickGoddessRecord(){
        getRepo(RoomReposity::class.java)
            .pickGoddessRecord(UserInfoManager.userIdtoString)
            .subscribe({
                pickRecordLiveData.value=it
            },{
                showToastLiveData.value=it.message
            })
    }
}
