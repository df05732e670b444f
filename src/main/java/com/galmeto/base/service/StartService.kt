/*
 * Declares the Retrofit endpoints for app startup and login, each returning an RxJava Observable
 * of a CommonParseModel envelope; StartReposity is their caller. Every method carries
 * RenovaceThread with observeThread MAIN and an AutoApi marker, and only getShowAdConf leaves
 * AutoApi at its default, while the rest set filterCommonParseModel to false. POST methods are
 * FormUrlEncoded, so their @Field parameters form the request body.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.config.ShowAdConf
import com.galmeto.update.UpDataModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface StartService {


    /**
     * The only endpoint with a fixed path and no parameters.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/qidong")
    @AutoApi(filterCommonParseModel = false)
    fun getBootImg(): Observable<CommonParseModel<BootModel>>

    /**
     * encoded = true makes Retrofit place uid in the form body as given, without escaping, so a
     * value with & or = would split into extra fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/autoLogin")
    @AutoApi(filterCommonParseModel = false)
    fun autoLogin(@Field("uid", encoded = true) uid: String): Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("{url}")
    @AutoApi(filterCommonParseModel = false)
    fun getHostConfig(@Path("url", encoded = true) url: String): Observable<CommonParseModel<HostConfig>>

    /**
     * A leading slash resolves against the host root and drops any path on the base URL, unlike
     * "live/autoLogin", "live/touristlogin" or "q100/qidong", which are appended to it.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/getShowAdvConf")
    @AutoApi
    fun getShowAdConf(@Field("app") app: String): Observable<CommonParseModel<ShowAdConf>>

    /**
     * os and n are sent as separate form fields beside app.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/version")
    @AutoApi(filterCommonParseModel = false)
    fun getVersion(@Field("app") app: String, @Field("os") os: String, @Field("n") n: String): Observable<CommonParseModel<UpDataModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/login")
    @AutoApi(filterCommonParseModel = false)
    fun login(@Field("account") account: String, @Field("password") password: String, @Field("imei") imei: String): Observable<CommonParseModel<LoginModel>>

    /**
     * The wire name comes from the annotation, so the Kotlin parameter appkey is sent as appKey.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/syloginv2")
    @AutoApi(filterCommonParseModel = false)
    fun oneKeyLogin(@Field("appId") appId: String, @Field("appKey") appkey: String, @Field("accessToken") accessToken: String): Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    @AutoApi(filterCommonParseModel = false)
    fun openclientlogin(@Field("referer") referer: String, @Field("nickname") nickname: String, @Field("headimgurl") headimgurl: String, @Field("sex") sex: String, @Field("token") token: String): Observable<CommonParseModel<LoginModel>>

    /**
     * app is an Int and Retrofit turns it into its string form; the other four fields are strings
     * sent as given.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/switchs")
    @AutoApi(filterCommonParseModel = false)
    fun switchs(@Field("posi") posi: String, @Field("app") app: Int, @Field("version") version: String, @Field("v") v: String, @Field("tune") tune: String): Observable<CommonParseModel<SwitchModel>>

    /**
     * encoded = true on an Int changes nothing in practice, since its string form holds only
     * digits and an optional minus sign.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/touristlogin")
    @AutoApi(filterCommonParseModel = false)
    fun touristLogin(@Field("app", encoded = true) app: Int): Observable<CommonParseModel<LoginModel>>


}
