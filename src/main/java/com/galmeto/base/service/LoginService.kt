/*
 * Declares the Retrofit form-encoded POST endpoints for account login and client login. Each
 * endpoint returns an Observable of CommonParseModel<LoginModel>, which LoginReposity unwraps.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户
 */
interface LoginService {

    /**
     * encoded = true tells Retrofit these values are already URL-encoded, so they are sent without
     * escaping, whereas the default fields of openclientlogin are encoded by Retrofit.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/login")
    @AutoApi
    fun login(
        @Field(value = "account", encoded = true) account: String,
        @Field(value = "password", encoded = true) password: String
    ): Observable<CommonParseModel<LoginModel>>

    //登录
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    @AutoApi
    fun openclientlogin(
        @Field("referer") referer: String,
        @Field("nickname") nickname: String,
        @Field("headimgurl") headimgurl: String,
        @Field("sex") sex: String,
        @Field("imei") imei: String,
        @Field("token") token: String

    ): Observable<CommonParseModel<LoginModel>>
}
