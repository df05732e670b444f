/*
 * Declares the Retrofit endpoints that TabMenuReposity calls, each returning an RxJava Observable
 * of the response. POST methods carry FormUrlEncoded and send their arguments as form fields,
 * while the three GET methods use a query parameter or none, since Retrofit allows Field only with
 * form encoding. All but needRefreshLists add RenovaceThread with observeThread =
 * ThreadStrategy.MAIN. Each carries AutoApi, mostly with filterCommonParseModel = false, while
 * getAvroom, newPubMoment and needRefreshLists take its default. The return types here are what
 * the repository's HTTP-code helpers then narrow or keep.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.InviteCodeBean
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.SelfUidModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.update.UpDataModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations, so changing a path, HTTP method or
 * field name changes the request sent, not only the Kotlin API.
 */
interface TabMenuService {

    /**
     * encoded = true tells Retrofit the uid value is already URL-encoded, so it is sent without
     * further escaping; token is encoded normally.
     */
    @POST("/q100/settingcenter")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun  getUserInfo(@Field(encoded = true,value = "uid") uid : String, @Field("token") token:String):Observable<CommonParseModel<UserInfoModel>>

    @POST("/q100/vip_level")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun gainNobState(@Field("uid") uid: String):Observable<CommonParseModel<NobModel>>

    @POST("/live/version")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getVersion(@Field("app") app: String,@Field("os") os: String,@Field("n")n:String):Observable<CommonParseModel<UpDataModel>>


    /**
     * The Kotlin parameter rid is bound to the token form field, so renaming the parameter does
     * not change the request.
     */
    @POST("/q100/switchs")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getTabHomeSwitch(@Field("uid")uid: String,@Field("posi")posi:String,@Field("token")rid:String):Observable<CommonParseModel<SwitchModel>>

    /**
     * Uses AutoApi's default filterCommonParseModel value, as do newPubMoment and
     * needRefreshLists; the repository unwraps its CommonParseModel with filterHttpCode.
     */
    @POST("/live/avroom")
    @AutoApi
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAvroom(@Field("uid") uid: String):Observable<CommonParseModel<AvRoomModel>>


    /**
     * As a GET it cannot use form fields, so uid is appended to the URL as a query parameter.
     */
    @GET("/q100/announce")
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAnnounce(@Query("uid") uid: String):Observable<CommonListResult<String>>


    @POST("/q101/oncemsg")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOnceMsg(@Field("uid") uid: String):Observable<CommonParseModel<ActiveModel>>


    @POST("/q100/getAuthInfo")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAuthInfo(@Field("uid")uid:String):Observable<CommonParseModel<AuthInfoModel>>


    /**
     * The Kotlin parameter mineType is sent as the mine_type field, and Retrofit writes the Int as
     * its decimal string in the form body.
     */
    @POST("/App/putMoment")
    @AutoApi
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun newPubMoment(@Field("app")app: String,@Field("uid")uid:String,@Field("content")content:String,@Field("mine_type") mineType: Int):Observable<CommonParseModel<Any>>


    @POST("/live/checkpwdroom")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun checkpwdroom(@Field("uid")uid:String,@Field("rid")rid:String,@Field("password")password: String):Observable<CommonParseModel<Any>>

    /**
     * Unlike its neighbours, the response type is GiftListModel itself rather than a
     * CommonParseModel wrapper.
     */
    @POST("/q100/grablist")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGiftList(@Field("uid") uid: String):Observable<GiftListModel>

    //填写邀请码
    @POST("/voice/chat/fill_invite_code")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fillInviteCode(@Field("uid") uid: String,@Field("invite_code") invite_code:String):Observable<CommonParseModel<InviteCodeBean>>


    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q190/getAndroidSelfUid")
    @AutoApi(filterCommonParseModel = false)
    fun getAndroidSelfUid(@Field("uid")uid:String):Observable<CommonParseModel<SelfUidModel>>



    /**
     * The three Int ids are form-encoded as text; the response type is Any, with no wrapper
     * declared.
     */
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/voice/chat/receiveUser")
    @AutoApi(filterCommonParseModel = false)
    fun receiveUser(@Field("uid")uid:Int,@Field("auid")auid:Int,@Field("type")type:Int):Observable<Any>

    /**
     * As in getTabHomeSwitch, the rid parameter fills the token field, and the path name differs
     * from the method name.
     */
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/isPotential")
    @AutoApi(filterCommonParseModel = false)
    fun getRecharge(@Field("uid")uid: String,@Field("token")rid:String):Observable<CommonParseModel<FirstChangeModel>>

    /**
     * A GET with no parameters; the path starts with a slash, so it resolves from the host root of
     * the base URL.
     */
    @GET("/common/resourcesv2")
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun resourcesv2():Observable<CommonParseModel<ResourcesModel>>


    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of its host root; this is also the only endpoint here without a RenovaceThread annotation.
     */
    @GET("app/needRefreshLists")
    @AutoApi
    fun needRefreshLists():Observable<CommonListResult<String>>


}
