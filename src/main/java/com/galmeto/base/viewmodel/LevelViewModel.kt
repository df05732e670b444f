/*
 * Fetches level information for a given user id from LevelInfoReposity and exposes it in a
 * LiveData that shares its name with the request method.
 */
package com.galmeto.base.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.service.homeinfo.LevelInfoReposity

class LevelViewModel(application: Application) : BaseViewModel(application) {

    val getLevelInfo by lazy {
        MutableLiveData<LevelModel>()
    }

    fun getLevelInfo(uid:String) {
        getRepo(LevelInfoReposity::class.java)
                .getLevelInfo(uid)
                .subscribe({
                    getLevelInfo.value = it
                },{
                    // A failure only logs a fixed message, so getLevelInfo keeps its prior value
                    // or stays empty.
                    LogUtil.log("请求用户等级信息失败")
                })
    }
}
