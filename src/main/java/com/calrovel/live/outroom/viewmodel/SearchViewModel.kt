/*
 * Holds the search screen's state: each public method starts one repository request and, when it
 * finishes, writes the outcome into its matching LiveData field for the UI to observe. Follow and
 * unfollow both land in followOrCancelModel, paired with the SearchModel and type so observers
 * know which row changed. Failures are handled differently per call: most are only logged, the
 * group-manage list is reset to null, search posts the server error code, and room entry posts a
 * toast message.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.SearchReposity

class SearchViewModel(application: Application) : BaseViewModel(application) {
    val startSearch by lazy {
        MutableLiveData<CommonListResult<SearchModel>>()
    }
    val getInterested by lazy {
        MutableLiveData<CommonListResult<SearchModel>>()
    }
    val getBrowseList by lazy {
        MutableLiveData<CommonListResult<SearchBroweModel>>()
    }
    val getManagerGroupList by lazy {
        MutableLiveData<CommonListResult<MangerModel>>()
    }
    val followOrCancelModel by lazy {
        MutableLiveData<FollowOrCancelModel>()
    }
    val enterModelLiveData by lazy {
        MutableLiveData<CommonParseModel<NewEnterModel>>()
    }
    /**
     * Receives only the code of a RenovaceException from getSearch; other search errors post
     * nothing here.
     */
    val errorCodeLiveData by lazy {
        MutableLiveData<Int>()
    }

    /**
     * 添加关注
     */
    fun addFollow(uid: String, searchModel: SearchModel, type: String, rename: String) {
        getRepo(SearchReposity::class.java).setFollow(uid, searchModel.uid, type, rename).subscribe({
            followOrCancelModel.value =
                FollowOrCancelModel(searchModel, it, type)
        }) {
            LogUtil.log("关注失败")
        }
    }

    /**
     * 取消关注
     */
    fun cancelFollow(uid: String, searchModel: SearchModel, type: String, rename: String) {
        // Issues exactly the same setFollow call as addFollow; only the arguments the caller
        // passes and the failure log text differ.
        getRepo(SearchReposity::class.java).setFollow(uid, searchModel.uid, type, rename).subscribe({
            followOrCancelModel.value =
                FollowOrCancelModel(searchModel, it, type)
        }) {
            LogUtil.log("取消关注失败")
        }
    }

    fun getSearch(uid: String, kws: String, cpi: Int) {
        getRepo(SearchReposity::class.java).startSearch(uid, kws, cpi).subscribe({
            startSearch.value = it
        }) {
            // Errors that are not a RenovaceException are dropped, with no log and no LiveData
            // update.
            if (it is RenovaceException) {
                errorCodeLiveData.value = it.code
            }
        }
    }

    fun getInterested(uid: String) {
        getRepo(SearchReposity::class.java).getInterested(uid).subscribe({
            getInterested.value = it
        }) {
            LogUtil.log("请求列表失败")
        }
    }

    fun getBrowseList(uids: String) {
        getRepo(SearchReposity::class.java).getBrowseList(uids).subscribe({
            getBrowseList.value = it
        }) {
            LogUtil.log("请求列表失败")
        }
    }

    @SuppressLint("CheckResult")
    fun getManagerGroupList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ) {
        getRepo(SearchReposity::class.java).getGroupManageList(
            uid,
            adminUid,
            command,
            type,
            dellUid,
            cpi
        ).subscribe({
            getManagerGroupList.value = it
        }) {
            // Null signals failure here, so observers of getManagerGroupList must accept a null
            // value.
            getManagerGroupList.value = null
            LogUtil.log("管理员操作请求失败")
        }
    }

    /**
     * secret defaults to empty, so callers may pass only rid; the user id is taken from
     * UserInfoManager rather than from a parameter.
     */
    fun enterroom(rid: String, secret: String = "") {
        getRepo(FollowFansReposity::class.java).enterroom(
            UserInfoManager.userIdtoString,
            rid,
            secret
        ).subscribe({
            enterModelLiveData.value = it
        }) {
            // Failure text goes to the base class's showToastLiveData, and enterModelLiveData is
            // left unchanged.
            showToastLiveData.value = it.message
        }
    }

    /**
     * Bundles the follow response with the row it was for and the type used, because follow and
     * unfollow both post into one LiveData.
     */
    class FollowOrCancelModel(
        val searchModel: SearchModel,
        val model: CommonParseModel<Any>,
        val type: String
    ) {

    }

}
