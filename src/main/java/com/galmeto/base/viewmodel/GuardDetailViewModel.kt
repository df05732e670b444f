/*
 * Loads a guard list for one user and publishes it to guardListLiveData; a failure only prints its
 * stack trace.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.GuardListReposity

class GuardDetailViewModel(application: Application) : BaseViewModel(application) {
    val guardListLiveData by lazy {
        MutableLiveData<CommonParseModel<BalanceRankModel>>()
    }
    @SuppressLint("CheckResult")
    fun getGuardListInfo(posi:Int,type:Int,auid:String){
        // The arguments are reordered for GuardListReposity: auid goes second and type goes last,
        // unlike this method's own signature.
        getRepo(GuardListReposity::class.java).getGuardList(posi,auid,type).subscribe({
            guardListLiveData.value = it
        },{
            it.printStackTrace()

        })
    }
}
