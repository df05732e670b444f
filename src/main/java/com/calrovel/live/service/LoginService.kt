/*
 * Retrofit interface for the SMS sign-in requests; both calls are form-encoded POSTs whose
 * Observables deliver their results on the main thread, as the RenovaceThread annotation asks.
 */
package com.calrovel.live.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sign-in with an SMS code: send the code, then sign in with it (cid is the id of the sent code).
 */
interface LoginService {

    /**
     * Posts cellphone, code, cid and app as form fields to /live/smsLogin and yields the
     * LoginModel wrapped in CommonParseModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/smsLogin")
    @AutoApi
    fun sendCodeLogin(@Field("cellphone") cellphone: String, @Field("code") code: String, @Field("cid") cid: String, @Field("app") app: String): Observable<CommonParseModel<LoginModel>>

    /**
     * Asks /live/sendSmsOverseas to send a code to cellphone under areaCode; type is passed
     * through as given, and the reply is SmsOverseas wrapped in CommonParseModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sendSmsOverseas")
    @AutoApi
    fun sendSmsOverseas(@Field("cellphone") cellphone: String, @Field("type") type: String, @Field("areaCode") areaCode: String): Observable<CommonParseModel<SmsOverseas>>
}
