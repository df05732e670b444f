/*
 * Provides three dialog-related reads from DialogService: bee game rank, dog game list and
 * received users. Each method builds a new SimpleDataSource around the service call followed by
 * onlyFilterHttpCode, and returns that source's Observable. The CommonParseModel wrapper is kept
 * in the declared result, so callers read the envelope themselves.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.ReceiveUserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class DialogReposity : BaseReposity<DialogService>() {

    fun beeGameRank(type: Int): Observable<CommonParseModel<BeeRankModel>> {
        val dataSource = SimpleDataSource<CommonParseModel<BeeRankModel>> {
            apiService.beeGameRank(type).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun dogGameList(uid: Int,cpi:Int): Observable<CommonParseModel<DogRankModel>> {
        val dataSource = SimpleDataSource<CommonParseModel<DogRankModel>> {
            // uid and cpi are forwarded in that order, unchanged, to the form fields of the same
            // names.
            apiService.dogGameList(uid, cpi).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun receiveUser(uid: Int,auid:Int,type:Int): Observable<CommonParseModel<ReceiveUserModel>> {
        val dataSource = SimpleDataSource<CommonParseModel<ReceiveUserModel>> {
            apiService.receiveUser(uid, auid,type).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

}
