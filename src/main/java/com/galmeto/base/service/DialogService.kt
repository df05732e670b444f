/*
 * Declares three form-encoded POST endpoints that DialogReposity calls. Each argument is sent as
 * the form field named in its @Field annotation. Every method declares an Observable of
 * CommonParseModel, so this layer hands back the envelope rather than the bare model.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.ReceiveUserModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DialogService {

    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/beegame/rank")
    @AutoApi(filterCommonParseModel = false)
    fun beeGameRank(@Field("type") type: Int): Observable<CommonParseModel<BeeRankModel>>

    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q1180/dogGameList")
    @AutoApi(filterCommonParseModel = false)
    fun dogGameList(
        @Field("uid") uid: Int,
        @Field("cpi") cpi: Int
    ): Observable<CommonParseModel<DogRankModel>>


    /**
     * uid, auid and type are sent exactly as given, and nothing checks their values at this layer.
     */
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/voice/chat/receiveUser")
    @AutoApi(filterCommonParseModel = false)
    fun receiveUser(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int,
        @Field("type") type: Int
    ): Observable<CommonParseModel<ReceiveUserModel>>
}
