/*
 * Fetches one ranking list from RankListService as an Observable of CommonListResult holding
 * RankingListModel entries. The service call goes through listOnlyFilterHttpCode inside a
 * SimpleDataSource.
 */
package com.galmeto.base.service

import com.quararen.base.been.room.RankingListModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

class RankListReposity : BaseReposity<RankListService>() {


    fun getRankList(uid: String, posi: String,type:String,nfv:String): Observable<CommonListResult<RankingListModel>> {
        // All four values are Strings passed positionally, so their order must match the service
        // method.
        return SimpleDataSource(
                requestRemote = {

                    listOnlyFilterHttpCode(
                            apiService.getRankList(
                                    uid,
                                    posi,type, nfv
                            )
                    )

                }).asObservable()
    }

}
