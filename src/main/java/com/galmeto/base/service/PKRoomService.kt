/*
 * Declares the Retrofit calls for PK under the /pk/ path. Each method posts its parameters as
 * URL-encoded form fields named by @Field and returns an RxJava Observable of the parsed reply.
 * Replies come wrapped in CommonParseModel for one object or CommonListResult for a list. The
 * interface keeps no state, and every method sets observeThread to ThreadStrategy.MAIN and passes
 * filterCommonParseModel = false to AutoApi.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.PKRandomModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PKEnterRoomBean
import com.galmeto.base.bean.pk.PKListBean
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.pk.PKStatus
import com.galmeto.base.bean.pk.ResponsePKBean
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Anchor PK: status, matching, requests.
 */
interface PKRoomService {

    /**
     * roomId and type are Int and are posted as decimal text; for example, roomId 1024 with type 1
     * gives the body roomId=1024&type=1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pk/getPKStatus")
    @AutoApi(filterCommonParseModel = false)
    fun getPKStatus(@Field("roomId") roomId: Int, @Field("type") type: Int): Observable<CommonParseModel<PKStatus>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pk/getPKProgress")
    @AutoApi(filterCommonParseModel = false)
    fun getPKProgress(@Field("roomId") roomId: Int, @Field("type") type: Int): Observable<CommonParseModel<PKEnterRoomBean>>

    /**
     * posi and input are non-null Strings, so both keys are always sent; an empty input still
     * posts input= with no value.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pk/getPKList")
    @AutoApi(filterCommonParseModel = false)
    fun getPKList(@Field("type") type: Int, @Field("posi") posi: String, @Field("input") input: String): Observable<CommonListResult<PKListBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pk/pkMatchList")
    @AutoApi(filterCommonParseModel = false)
    fun pkMatchList(@Field("uid") uid: String): Observable<CommonListResult<PKRaceModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pk/randPK")
    @AutoApi(filterCommonParseModel = false)
    fun randPK(@Field("uid") uid: String): Observable<CommonParseModel<PKRandomModel>>

    /**
     * Differs from RoomService.sendPKRequest, which posts only uid, ouid and sure_PK to
     * /live/sendPKRequest; this one adds mode and round as Int fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pk/sendPKRequest")
    @AutoApi(filterCommonParseModel = false)
    fun sendPKRequest(@Field("uid") uid: String, @Field("ouid") ouid: String, @Field("sure_PK") sure_PK: String, @Field("mode") mode: Int, @Field("round") round: Int): Observable<CommonParseModel<PKRequestBean>>

    /**
     * uid and ouid are Int here, unlike the String ids elsewhere in this interface, so callers
     * holding String ids must convert them first.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pk/responsePK")
    @AutoApi(filterCommonParseModel = false)
    fun responsePK(@Field("pkId") pkId: Int, @Field("uid") uid: Int, @Field("ouid") ouid: Int, @Field("type") type: Int): Observable<CommonParseModel<ResponsePKBean>>
}
