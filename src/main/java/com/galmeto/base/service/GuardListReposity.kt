/*
 * Exposes one paged guard-list request from GuardListService as an Observable, through
 * SimpleDataSource and onlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * 获取主播已开通或续费的守护人列表
 */
open class GuardListReposity : BaseReposity<GuardListService>() {
    fun getGuardList(
        page: Int, auid: String, pageSize: Int
    ): Observable<CommonParseModel<BalanceRankModel>> {
        // The order is page, auid, pageSize; the reply comes as one
        // CommonParseModel<BalanceRankModel> rather than a CommonListResult.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(apiService.getGuardList(page, auid, pageSize))
        }).asObservable()
    }
}
