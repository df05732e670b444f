/*
 * Drives the egg-smashing screen by calling RoomReposity with UserInfoManager.userIdtoString and
 * pushing each result into a lazily created LiveData. Each request method subscribes without
 * keeping the subscription and replaces its LiveData value on success. Failures take different
 * routes. smashEgg reports on two channels, propIntroduce only prints the stack trace, and
 * getCollectionRank also dismisses the shared LoadingDialog before showing a toast.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.CollectionModel
import com.galmeto.base.bean.EggyGameModel
import com.galmeto.base.bean.EggyHammerModel
import com.galmeto.base.bean.EggyRewardModel
import com.galmeto.base.bean.PropModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity
import com.galmeto.base.widget.LoadingDialog

class EggyGameViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val eggyGameLiveData by lazy {
        MutableLiveData<CommonParseModel<EggyGameModel>>()
    }

    /**
     * 砸蛋
     */
    val smashEggLiveData by lazy {
        MutableLiveData<CommonParseModel<EggyRewardModel>>()
    }

    val hammerLiveData by lazy {
        MutableLiveData<CommonParseModel<EggyHammerModel>>()
    }

    /**
     * This field is typed Any, but smashEgg only ever posts the error message here, and that
     * message may be null.
     */
    val smashFailLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 道具介绍
     */
    val propListLiveData by lazy {
        MutableLiveData<CommonListResult<PropModel>>()
    }

    val collectionLiveData by lazy {
        MutableLiveData<CommonListResult<CollectionModel>>()
    }

    @SuppressLint("CheckResult")
    fun smashEggPage() {
        getRepo(RoomReposity::class.java).smashEggPage(UserInfoManager.userIdtoString)
            .subscribe({
                eggyGameLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun smashEgg(num: String) {
        getRepo(RoomReposity::class.java).smashEgg(UserInfoManager.userIdtoString, num)
            .subscribe({
                smashEggLiveData.value = it
            }, {
                showToastLiveData.value = it.message
                // This is set after the toast, so observers of smashFailLiveData get the same
                // message on a second channel and can react beyond just showing text.
                smashFailLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun buyHammer(num: String) {
        getRepo(RoomReposity::class.java).buyHammer(UserInfoManager.userIdtoString, num)
            .subscribe({
                hammerLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun propIntroduce() {
        getRepo(RoomReposity::class.java).propIntroduce(UserInfoManager.userIdtoString)
            .subscribe({
                propListLiveData.value = it
            }, {
                // A failure leaves propListLiveData unchanged and shows nothing to the user.
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getCollectionRank(type: Int) {
        getRepo(RoomReposity::class.java).getCollectionRank(UserInfoManager.userIdtoString, type)
            .subscribe({
                collectionLiveData.value = it
            }, {
                // The dialog is closed only on failure. The success path leaves LoadingDialog
                // open, so closing it then is up to the observer.
                LoadingDialog.getInstance().cancelLoadingDialog()
                showToastLiveData.value = it.message
            })
    }
}
