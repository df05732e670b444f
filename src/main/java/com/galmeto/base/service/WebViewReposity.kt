/*
 * Wraps the apiService usershare call for one uid in a SimpleDataSource, passes its result through
 * onlyFilterHttpCode, and returns the resulting observable.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.onlyFilterHttpCode

open class WebViewReposity : BaseReposity<WebViewService>() {
    fun usershare(uid: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.usershare(uid).onlyFilterHttpCode()
            }
    ).asObservable()
}
