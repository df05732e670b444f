/*
 * Each public method sends one request through MineReposity or TabMenuReposity, mostly keyed by
 * the current user from UserInfoManager, and puts the successful response into its own lazily
 * created LiveData. Most failures pass the throwable's message to showToastLiveData. useLabel and
 * useSeatFrame both post into useLiveData, so a single observer receives either answer and cannot
 * tell which request produced it.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MineReposity
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.base.widget.LoadingDialog

class MineViewModel(application: Application) : BaseViewModel(application) {
    val getUserInfo by lazy { MutableLiveData<CommonParseModel<UserInfoModel>>() }
    val identityAuthLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val mineTitleLiveData by lazy { MutableLiveData<CommonListResult<MineTitleModel>>() }
    val mineGiftDetailLiveData by lazy { MutableLiveData<CommonParseModel<GiftDetailBean>>() }
    val mineSeatLiveData by lazy { MutableLiveData<CommonParseModel<MineSeatModel>>() }
    val useLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val getAuthInfo by lazy { MutableLiveData<CommonParseModel<AuthInfoModel>>() }

    /***
     * 实名认证
     */
    fun cardRecognition(name: String, cardId: String, cellphone: String) {
        getRepo(MineReposity::class.java)
            .cardRecognition(UserInfoManager.getUserId(), name, cardId, cellphone)
            .subscribe({
                identityAuthLiveData.value = it
            }, {
                // Only the failure path cancels the shared loading dialog here; the success path
                // just posts the result.
                LoadingDialog.getInstance().cancelLoadingDialog()
                showToastLiveData.value = it.message
            })
    }


    /**
     * 查询我的头衔
     */
    fun userLabelList() {
        getRepo(MineReposity::class.java)
            .userLabelList(UserInfoManager.getUserId())
            .subscribe({
                mineTitleLiveData.value = it
            }, {

                // On failure mineTitleLiveData gets no value; only the toast message is posted.
                showToastLiveData.value = it.message
            })
    }


    /**
     * 获取认证信息
     */
    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        getRepo(TabMenuReposity::class.java)
            .getAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe({
                getAuthInfo.value = it
            }, {
                // Failure posts null, so observers of getAuthInfo must treat a null value as a
                // failed request.
                getAuthInfo.value = null
                it.printStackTrace()
            })
    }

    /**
     * 礼物收益
     */
    fun getGiftDetail(type: Int, page: Int) {
        // type and page go to the backend unchanged; this request carries no user ID.
        getRepo(MineReposity::class.java)
            .gift_detail(type, page)
            .subscribe({
                mineGiftDetailLiveData.value = it
            }, {

                showToastLiveData.value = it.message
            })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        // Needs a logged-in user: both !! reads throw if getLoginInfo() returns null. Failure is
        // only logged, so getUserInfo receives no value.
        getRepo(MineReposity::class.java)
            .getUserInfo(UserInfoManager.getLoginInfo()!!.uid, UserInfoManager.getLoginInfo()!!.token)
            .subscribe({
                getUserInfo.value = it
            }, {
                LogUtil.log("请求列表失败")
            })
    }


    /**
     * 我的座驾
     */
    fun seatFrameList() {
        getRepo(MineReposity::class.java)
            .seatFrameList(UserInfoManager.getUserId())
            .subscribe({
                mineSeatLiveData.value = it
            }, {
                // As with the title list, a failure leaves mineSeatLiveData untouched and only
                // posts the toast message.
                showToastLiveData.value = it.message
            })
    }


    /**
     * 使用头衔
     */
    fun useLabel(lid: Int, is_cancel: Int) {
        getRepo(MineReposity::class.java)
            .useLabel(UserInfoManager.getUserId(), lid, is_cancel)
            .subscribe({
                // Shares useLiveData with useSeatFrame; lid and is_cancel are passed through
                // unchanged.
                useLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


    /**
     * 使用座驾
     */
    fun useSeatFrame(lid: Int, is_cancel: Int) {
        // Unlike useLabel, this request sends no user ID, only lid and is_cancel.
        getRepo(MineReposity::class.java)
            .useSeatFrame(lid, is_cancel)
            .subscribe({
                useLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

}
