/*
 * Declares one Retrofit call that posts uid, posi, type and nfv as URL-encoded form fields to
 * /q100/getRankList and returns an Observable of a CommonListResult of RankingListModel.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.base.been.room.RankingListModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Ranking lists.
 */
interface RankListService {

    /**
     * All four fields are Strings, so a numeric type such as 2 must be passed as "2" and is posted
     * verbatim.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getRankList")
    @AutoApi(filterCommonParseModel = false)
    fun getRankList(@Field("uid") uid: String, @Field("posi") posi: String, @Field("type") type: String, @Field("nfv") nfv: String): Observable<CommonListResult<RankingListModel>>
}
