/*
 * Fetches one user's level and experience data from LevelInfoService, wrapped in SimpleDataSource
 * and returned as an Observable.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * 获取用户等级/经验信息
 */
open class LevelInfoReposity : BaseReposity<LevelInfoService>() {
    fun getLevelInfo(
        uid: String,
    ): Observable<CommonParseModel<LevelModel>> {
        // onlyFilterHttpCode keeps the CommonParseModel wrapper, so callers read the LevelModel
        // from inside it.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(apiService.getLevelInfo(uid))
        }).asObservable()
    }
}
