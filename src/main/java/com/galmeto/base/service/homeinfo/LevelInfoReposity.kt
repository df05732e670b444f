/*
 * Fetches a user's level info by uid as an RxJava Observable, through a SimpleDataSource that has
 * only a remote source: the apiService call from BaseReposity, passed through filterHttpCode.
 */
package com.galmeto.base.service.homeinfo

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.service.LevelInfoService
import io.reactivex.Observable

/*
 *
 * 1.等级信息service
 *
 *
 */
open class LevelInfoReposity :
    BaseReposity<LevelInfoService>() {

    fun getLevelInfo(uid: String): Observable<LevelModel> {
        return SimpleDataSource<LevelModel>(
            remoteDataSource = {
                filterHttpCode(apiService.getLevelInfo(uid))
            }).asObservable()
    }

}
