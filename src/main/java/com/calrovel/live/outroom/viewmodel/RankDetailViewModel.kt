/*
 * Fetches ranking-list data through the ranking repository and publishes each outcome in the one
 * LiveData field: the result on success, or null on failure, so observers must handle null.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.base.been.room.RankingListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.service.RankListReposity

class RankDetailViewModel(application: Application) : BaseViewModel(application) {

    val getRankList by lazy {
        MutableLiveData<CommonListResult<RankingListModel>>()
    }
    @SuppressLint("CheckResult")
    fun getRankListInfo(uid:String,posi:String,type:String,nfv:String){
        getRepo(RankListReposity::class.java).getRankList(uid,posi,type,nfv).subscribe({
            getRankList.value = it
        }) {
            // Null marks a failed request; observers can tell it apart from a result but get no
            // error detail, only a log line.
            getRankList.value = null
            LogUtil.log("获取排行榜请求失败")
        }
    }
}
