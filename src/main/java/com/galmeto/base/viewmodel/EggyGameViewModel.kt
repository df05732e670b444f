/*
 * Backs the egg-smashing game screen. Each public method sends one RoomReposity request tagged
 * with the current user's id from UserInfoManager and puts the response into its own lazily
 * created LiveData. Failures mostly appear as a toast through the inherited showToastLiveData. No
 * method needs another to have run first, so the screen may call them in any order.
 */
package com.galmeto.base.viewmodel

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

class EggyGameViewModel(application: Application, data: Bundle?) : BaseViewModel(application,data) {
     /**
      * Only smashEggPage fills this LiveData. Each field below is likewise fed by a single request
      * method, and lazy creation means the observer and the callback share the same instance.
      */
     val eggyGameLiveData:MutableLiveData<CommonParseModel<EggyGameModel>> by lazy {
         MutableLiveData<CommonParseModel<EggyGameModel>>()
     }
    val smashEggLiveData by lazy {
        MutableLiveData<CommonParseModel<EggyRewardModel>>()
    }

    val hammerLiveData by lazy {
        MutableLiveData<CommonParseModel<EggyHammerModel>>()
    }

    /**
     * Holds the error message of a failed smashEgg. Its type is Any and the value may be null when
     * the throwable has no message.
     */
    val smashFailLiveData by lazy {
        MutableLiveData<Any>()
    }

    val propListLiveData by lazy {
        MutableLiveData<CommonListResult<PropModel>>()
    }

    val collectionLiveData by lazy {
        MutableLiveData<CommonListResult<CollectionModel>>()
    }

    @SuppressLint("CheckResult")
    fun buyHammer(num:String){
        // The num string is forwarded as is. Because the callback assigns value directly, it must
        // run on the main thread.
        getRepo(RoomReposity::class.java).buyHammer(UserInfoManager.getUserIdtoString(),num).subscribe({
            hammerLiveData.value = it
        },{
            showToastLiveData.value = it.message
        })
    }
    @SuppressLint("CheckResult")
    fun getCollectionRank(type:Int){
        getRepo(RoomReposity::class.java).getCollectionRank(UserInfoManager.getUserIdtoString(),type).subscribe({
                collectionLiveData.value = it
        },{
            // Only this failure path dismisses the shared LoadingDialog singleton; the success
            // path leaves the dialog alone.
            LoadingDialog.getInstance().cancelLoadingDialog()
            showToastLiveData.value = it.message
        })
    }
    @SuppressLint("CheckResult")
    fun propIntroduce(){
        getRepo(RoomReposity::class.java).propIntroduce(UserInfoManager.getUserIdtoString()).subscribe({
            propListLiveData.value = it
        },{
            // A failure here only prints the stack trace, so no toast appears and propListLiveData
            // keeps its previous value.
            it.printStackTrace()
        })
    }
    @SuppressLint("CheckResult")
    fun smashEgg(num:String){
        getRepo(RoomReposity::class.java).smashEgg(UserInfoManager.getUserIdtoString(),num).subscribe({
            smashEggLiveData.value = it
        },{
            // A failed smash is reported twice, once as a toast and once through
            // smashFailLiveData, so the screen can react apart from the generic message.
            showToastLiveData.value = it.message
            smashFailLiveData.value = it.message
        })
    }

    @SuppressLint("CheckResult")
    fun smashEggPage(){
        getRepo(RoomReposity::class.java).smashEggPage(UserInfoManager.getUserIdtoString()).subscribe({

            eggyGameLiveData.value = it
        },{
            showToastLiveData.value = it.message
        })
    }
}
