/*
 * Retrofit calls for the mine page: own info, seat frames, labels, real-name check and gift
 * details, each a form-encoded POST. Several Kotlin parameter names differ from the form fields
 * they fill, so the @Field names are what the server receives.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The "mine" page: own info, mounts, titles, real-name check.
 */
interface MineService {

    /**
     * Same path as EditInfoService.getUserInfo, but uid is a String here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getUserInfo")
    @AutoApi(filterCommonParseModel = false)
    fun getUserInfo(@Field("uid") uid: String, @Field("token") token: String): Observable<CommonParseModel<UserInfoModel>>

    /**
     * The Int named page is sent as the uid field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/seatFrameList")
    @AutoApi(filterCommonParseModel = false)
    fun seatFrameList(@Field("uid") page: Int): Observable<CommonParseModel<MineSeatModel>>

    /**
     * seatId fills lid and type fills is_cancel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/useSeatFrame")
    @AutoApi(filterCommonParseModel = false)
    fun useSeatFrame(@Field("lid") seatId: Int, @Field("is_cancel") type: Int): Observable<CommonParseModel<Any>>

    /**
     * id fills uid, type fills lid and status fills is_cancel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/useLabel")
    @AutoApi(filterCommonParseModel = false)
    fun useLabel(@Field("uid") id: Int, @Field("lid") type: Int, @Field("is_cancel") status: Int): Observable<CommonParseModel<Any>>

    /**
     * The only path here under /Openauth; name, cardId and cellphone go as given, with an Int
     * type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/Openauth/userCardRecognition")
    @AutoApi(filterCommonParseModel = false)
    fun cardRecognition(@Field("type") type: Int, @Field("name") name: String, @Field("cardId") cardId: String, @Field("cellphone") cellphone: String): Observable<CommonParseModel<Any>>

    /**
     * giftId fills the type field and type fills page.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/gift_detail")
    @AutoApi(filterCommonParseModel = false)
    fun gift_detail(@Field("type") giftId: Int, @Field("page") type: Int): Observable<CommonParseModel<GiftDetailBean>>

    /**
     * The Int named page fills uid; labels come back as MineTitleModel rows.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/userLabelList")
    @AutoApi(filterCommonParseModel = false)
    fun userLabelList(@Field("uid") page: Int): Observable<CommonListResult<MineTitleModel>>
}
