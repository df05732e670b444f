/*
 * Declares the form-encoded POST endpoints for user search, room admin management, following,
 * interest suggestions, the browse list and entering a room. Each method sends its parameters as
 * fields in the request body and returns an RxJava Observable of the reply envelope. All six are
 * marked with observeThread = ThreadStrategy.MAIN and pass filterCommonParseModel = false to
 * AutoApi. The strings in @POST and @Field are what the request carries. Renaming a Kotlin
 * parameter changes nothing on the wire, but editing one of those strings changes the request.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Search of users and rooms.
 */
interface SearchService {

    /**
     * Sends the keywords kws with a page number. The Int page is form-encoded as its decimal text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/startSearch")
    @AutoApi(filterCommonParseModel = false)
    fun startSearch(@Field("uid") uid: String, @Field("kws") kws: String, @Field("page") page: Int): Observable<CommonListResult<SearchModel>>

    /**
     * A single request for several admin operations, selected by the command and type strings. All
     * six values are sent as given, and empty ones are still sent as keys.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManageList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>

    /**
     * The payload is typed Any, so no result model is given for it here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/follow")
    @AutoApi(filterCommonParseModel = false)
    fun setFollow(@Field("uid") uid: String, @Field("followuid") followuid: String, @Field("type") type: String, @Field("rename") rename: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getInterested")
    @AutoApi(filterCommonParseModel = false)
    fun getInterested(@Field("uid") uid: String): Observable<CommonListResult<SearchModel>>

    /**
     * uids is a single form field, so any list of ids has to travel inside that one string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getBrowseList")
    @AutoApi(filterCommonParseModel = false)
    fun getBrowseList(@Field("uids") uids: String): Observable<CommonListResult<SearchBroweModel>>

    /**
     * Returns one NewEnterModel in the envelope rather than a list. secret goes in the form body,
     * not in the URL.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @AutoApi(filterCommonParseModel = false)
    fun enterroom(@Field("uid") uid: String, @Field("rid") rid: String, @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>
}
