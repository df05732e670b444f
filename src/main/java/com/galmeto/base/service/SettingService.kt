/*
 * Declares form-encoded POST endpoints for overseas SMS codes, user feedback and changing the
 * password with an SMS code. Each one returns an RxJava Observable of a CommonParseModel envelope.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Settings: feedback, password, SMS.
 */
interface SettingService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sendSmsOverseas")
    @AutoApi
    fun sendSmsOverseas(@Field("uid") uid: String, @Field("cellphone") cellphone: String, @Field("type") type: String, @Field("areaCode") areaCode: String): Observable<CommonParseModel<SmsOverseas>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/feedBack")
    @AutoApi(filterCommonParseModel = false)
    fun feedBack(@Field("uid") uid: String, @Field("contact") contact: String, @Field("content") content: String): Observable<CommonParseModel<Any>>

    /**
     * smsCode and smsId travel together with the new password. All five values are form fields in
     * the POST body, not query parameters.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/changePasswordBySms")
    @AutoApi(filterCommonParseModel = false)
    fun changePasswordBySms(@Field("uid") uid: String, @Field("cellphone") cellphone: String, @Field("smsCode") smsCode: String, @Field("smsId") smsId: String, @Field("password") password: String): Observable<CommonParseModel<Any>>
}
