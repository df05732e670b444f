/*
 * Retrofit call for an anchor's guard ranking, a form-encoded POST replying with a
 * BalanceRankModel envelope.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Guard ranking of an anchor.
 */
interface GuardListService {

    /**
     * The fields go page, auid, pageSize; GuardianRankingControlFragment asks for 20 a page and
     * stops when a page comes back short.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getGuardList")
    @AutoApi(filterCommonParseModel = false)
    fun getGuardList(@Field("page") page: Int, @Field("auid") auid: String, @Field("pageSize") pageSize: Int): Observable<CommonParseModel<BalanceRankModel>>
}
