/*
 * Offers one user lookup: the apiService getUserInfo call is wrapped in a SimpleDataSource,
 * filtered by filterHttpCode, and returned as an observable.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode

open class UserReposity : BaseReposity<UserService>() {
    fun getUserInfo(userId: Int) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getUserInfo(userId).filterHttpCode()
            }
    ).asObservable()
}
