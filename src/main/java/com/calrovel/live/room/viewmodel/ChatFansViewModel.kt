/*
 * Runs the fan-group requests for the signed-in user through FansChatReposity and publishes each
 * result into its own MutableLiveData for the UI to observe. Every method gets the repository with
 * getRepo, passes UserInfoManager.userId as the first argument, and subscribes without keeping the
 * subscription. On success it replaces the value of its LiveData. On failure most methods push the
 * error message into the inherited showToastLiveData. isCanInFansGroup splits failures by type,
 * and fansNameManagement ignores them. LiveData's setValue is only allowed on the main thread, so
 * the repository streams must deliver their results there.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FansChatReposity

/**
 * The Application and optional Bundle pass straight to BaseViewModel. Each LiveData field is
 * created lazily, so it exists once an observer or a request method first touches it.
 */
class ChatFansViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * 直播粉丝团
     */
    val fansGroupLiveData: MutableLiveData<CommonParseModel<FansChatGroupModel>> by lazy { MutableLiveData<CommonParseModel<FansChatGroupModel>>() }

    /**
     * 粉丝列表
     */
    val fansLiveData: MutableLiveData<CommonListResult<FansModel>> by lazy { MutableLiveData<CommonListResult<FansModel>>() }

    /**
     * 粉丝列表
     */
    val chatFansLiveData: MutableLiveData<CommonListResult<ChatFansModel>> by lazy { MutableLiveData<CommonListResult<ChatFansModel>>() }

    /**
     * 加粉丝团
     */
    val joinChatLiveData: MutableLiveData<CommonParseModel<JoinChatModel>> by lazy { MutableLiveData<CommonParseModel<JoinChatModel>>() }

    /**
     * 加粉丝团 失败
     */
    val joinFailLiveData: MutableLiveData<JoinChatFail> by lazy { MutableLiveData<JoinChatFail>() }

    /**
     * 禁言
     */
    val noWardsLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    /**
     * 首页粉丝团
     */
    val fansChatLiveData: MutableLiveData<CommonParseModel<FansChatListModel>> by lazy { MutableLiveData<CommonParseModel<FansChatListModel>>() }

    /**
     * 更新粉丝牌
     */
    val updateChatNameLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    /**
     * 粉角管理
     */
    val fansChatNameLiveData: MutableLiveData<CommonParseModel<FansChatNameModel>> by lazy { MutableLiveData<CommonParseModel<FansChatNameModel>>() }

    /**
     * 粉丝团奖励
     */
    val fansRewardLiveData: MutableLiveData<CommonParseModel<FansGroupRewardModel>> by lazy { MutableLiveData<CommonParseModel<FansGroupRewardModel>>() }

    /**
     * 粉丝团签到
     */
    val fansCheckLiveData: MutableLiveData<CommonParseModel<FansCheckModel>> by lazy { MutableLiveData<CommonParseModel<FansCheckModel>>() }


    /**
     * 直播粉丝团
     */

    @SuppressLint("CheckResult")
    fun liveFansGroupPage(auid: String) {
        // The auid argument is forwarded unchanged as the second parameter. A success replaces any
        // earlier fansGroupLiveData value instead of merging with it.
        getRepo(FansChatReposity::class.java).liveFansGroupPage(UserInfoManager.userId, auid)
            .subscribe({
                fansGroupLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 粉丝列表
     */
    @SuppressLint("CheckResult")
    fun fansList(auid: String) {
        // Callers cannot choose the literal arguments 1 and 2000, so every call sends the same
        // request. Each response overwrites fansLiveData, which means the list is never appended.
        getRepo(FansChatReposity::class.java).fansList(UserInfoManager.userId, auid, 1, 2000)
            .subscribe({
                fansLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 粉丝团管理
     */
    @SuppressLint("CheckResult")
    fun fansGroupManagement(auid: String) {
        // The result is published to chatFansLiveData, not fansLiveData, even though both fields
        // carry the same KDoc label.
        getRepo(FansChatReposity::class.java).fansGroupManagement(UserInfoManager.userId, auid)
            .subscribe({
                chatFansLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 加粉丝团
     */
    @SuppressLint("CheckResult")
    fun isCanInFansGroup(auid: String) {
        // A success goes only to joinChatLiveData. Observers must watch that field,
        // joinFailLiveData and the toast channel to see every outcome.
        getRepo(FansChatReposity::class.java).isCanInFansGroup(UserInfoManager.userId, auid)
            .subscribe({
                joinChatLiveData.value = it
            }, {
                // RenovaceException errors are forwarded without a toast; any other error is
                // toasted.
                if (it is RenovaceException) {
                    // Carries the value of it.code as code plus the raw message, so observers
                    // decide how to report a refused join.
                    joinFailLiveData.value = JoinChatFail(it.code, it.message)
                } else {
                    // Any other throwable takes the shared toast path, and joinFailLiveData is
                    // left unchanged, so a stale failure value may still be held there.
                    showToastLiveData.value = it.message
                }
            })
    }

    /**
     * 粉丝签到
     */
    @SuppressLint("CheckResult")
    fun fansSignIn(auid: Int) {
        // Unlike the other methods, this one takes auid as an Int. Callers holding a String id
        // must convert it first.
        getRepo(FansChatReposity::class.java).fansSignIn(UserInfoManager.userId, auid)
            .subscribe({
                fansCheckLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 粉丝角色管理
     */
    @SuppressLint("CheckResult")
    fun fansNameManagement() {
        // Only the user id is sent. If the request fails, fansChatNameLiveData keeps its previous
        // value and nothing is shown.
        getRepo(FansChatReposity::class.java).fansNameManagement(UserInfoManager.userId)
            .subscribe({
                fansChatNameLiveData.value = it
            }, {
                // 失败时不提示
            })
    }

    /**
     * 更新粉丝牌
     */
    @SuppressLint("CheckResult")
    fun updateFansName(chatName: String) {
        // chatName is sent unchanged. The success payload is typed Any, so observers can only
        // treat the emission as a completion signal.
        getRepo(FansChatReposity::class.java).updateFansName(UserInfoManager.userId, chatName)
            .subscribe({
                updateChatNameLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


    /**
     * 首页粉丝团
     */
    @SuppressLint("CheckResult")
    fun homeFansGroupPage() {
        // The request is keyed only by the user id, with no auid. Its result fills
        // fansChatLiveData.
        getRepo(FansChatReposity::class.java).homeFansGroupPage(UserInfoManager.userId)
            .subscribe({
                fansChatLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 领取粉丝团奖励
     */
    @SuppressLint("CheckResult")
    fun receiveReward(lv: Int) {
        // lv is forwarded unchanged as the second argument. The reward result is published only on
        // success.
        getRepo(FansChatReposity::class.java).receiveReward(UserInfoManager.userId, lv)
            .subscribe({
                fansRewardLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 禁言
     */
    @SuppressLint("CheckResult")
    fun fansGroupNoSpeaking(delluid: String, auid: String, command: String) {
        // The arguments follow the user id in the order delluid, auid, command. Swapping the two
        // String ids at the call site would go unnoticed by the compiler.
        getRepo(FansChatReposity::class.java).fansGroupNoSpeaking(UserInfoManager.userId, delluid, auid, command)
            .subscribe({
                noWardsLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * This is a plain class, not a data class, so two failures with the same code are never equal.
     * msg is nullable because Throwable.message can be null.
     */
    class JoinChatFail(val code: Int, val msg: String?)
}
