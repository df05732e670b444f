/*
 * Runs the PK (player-versus-player) requests for a live room through PKRoomReposity and publishes
 * each result on its own LiveData. Most requests send the current user id, as a number or as a
 * string depending on the call, but getPKStatus sends none. A failed request posts only its error
 * message to showToastLiveData, so observers of the result LiveData see nothing on failure.
 * finishPKRequest and sendPKRequest both use the repository's sendPKRequest. They differ in the
 * last argument and in which LiveData receives the reply, so an observer can tell a finish reply
 * from a new request.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.PKRandomModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PKEnterRoomBean
import com.galmeto.base.bean.pk.PKListBean
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.pk.PKStatus
import com.galmeto.base.bean.pk.ResponsePKBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.PKRoomReposity

class PKRoomViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Filled by getPKList with the list for the given posi and input.
     */
    val pkListLiveData by lazy {
        MutableLiveData<CommonListResult<PKListBean>>()
    }
    /**
     * Filled by responsePK, with status replaced by the one sent.
     */
    val responsePKLiveData by lazy {
        MutableLiveData<CommonParseModel<ResponsePKBean>>()
    }
    /**
     * Filled by getPKProgress.
     */
    val pKEnterLiveData by lazy {
        MutableLiveData<CommonParseModel<PKEnterRoomBean>>()
    }
    val pKStatusLiveData by lazy {
        MutableLiveData<CommonParseModel<PKStatus>>()
    }
    /**
     * Filled by sendPKRequest, not by finishPKRequest.
     */
    val pkAgainRequestLiveData by lazy {
        MutableLiveData<CommonParseModel<PKRequestBean>>()
    }
    /**
     * Filled by finishPKRequest only.
     */
    val  pkFinishRequestLiveData  by lazy {
        MutableLiveData<CommonParseModel<PKRequestBean>>()
    }
    val pkAgainRequestFailedLiveData by lazy {
        MutableLiveData<String>()
    }
    /**
     * Filled by pkMatchList.
     */
    val pkMatchListLiveData by lazy {
        MutableLiveData<CommonListResult<PKRaceModel>>()
    }

    /**
     * Filled by randPK.
     */
    val pkRandomLiveData by lazy {
        MutableLiveData<CommonParseModel<PKRandomModel>>()
    }

    @SuppressLint("CheckResult")
    fun finishPKRequest(auid: String, sure_PK: String, is_pkAgain: Int,end_pk_id:Int) {
        getRepo(PKRoomReposity::class.java)
            .sendPKRequest(UserInfoManager.getUserIdtoString(), auid, sure_PK, is_pkAgain,end_pk_id)
            .subscribe({
                pkFinishRequestLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun getPKList(posi: String, input: String) {
        getRepo(PKRoomReposity::class.java)
            .getPKList(UserInfoManager.getUserId(), posi, input)
            .subscribe({
                pkListLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun getPKProgress(auid: Int) {
        getRepo(PKRoomReposity::class.java)
            .getPKProgress(UserInfoManager.getUserId(), auid)
            .subscribe({
                pKEnterLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun getPKStatus(auid: Int,stage:Int) {
        getRepo(PKRoomReposity::class.java)
            .getPKStatus(auid,stage)
            .subscribe({
                pKStatusLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun pkMatchList() {
        getRepo(PKRoomReposity::class.java)
            .pkMatchList(UserInfoManager.getUserIdtoString())
            .subscribe({
                pkMatchListLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun randPK() {
        getRepo(PKRoomReposity::class.java)
            .randPK(UserInfoManager.getUserIdtoString())
            .subscribe({
                pkRandomLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun responsePK(pk_id: Int, status: Int,old_pk_id: Int) {
        getRepo(PKRoomReposity::class.java)
            .responsePK(UserInfoManager.getUserId(), pk_id, status,old_pk_id)
            .subscribe({
                // The reply's status is overwritten with the status this call sent. For example,
                // sending status 2 makes observers see 2 whatever the server returned.
                it.data.status = status
                responsePKLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun sendPKRequest(auid: String, sure_PK: String, is_pkAgain: Int) {
        getRepo(PKRoomReposity::class.java)
            .sendPKRequest(UserInfoManager.getUserIdtoString(), auid, sure_PK, is_pkAgain,0)
            .subscribe({
                pkAgainRequestLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


}
