/*
 * Declares one form-encoded POST, usershare, that sends a user id and yields an Observable of a
 * CommonParseModel with an untyped payload.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Calls of the web pages.
 */
interface WebViewService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/usershare")
    fun usershare(@Field("uid") uid: String): Observable<CommonParseModel<Any>>
}
