/*
 * Retrofit calls for official and fan-group messages, each a form-encoded POST under /q100; single
 * results come in a CommonParseModel and pages in a CommonListResult.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.FansGroupInfoModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.OfficeMsgModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Official and fan-group messages.
 */
interface MessageService {

    /**
     * Sends only the anchor's auid, with no uid field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/fansGroupMsgInfo")
    @AutoApi(filterCommonParseModel = false)
    fun fansGroupMsgInfo(@Field("auid") auid: String): Observable<CommonParseModel<FansGroupInfoModel>>

    /**
     * The official message page for one uid, as a single OfficeMsgModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/sysPage")
    @AutoApi(filterCommonParseModel = false)
    fun sysPage(@Field("uid") uid: String): Observable<CommonParseModel<OfficeMsgModel>>

    /**
     * Paged by page and pagesize, both Ints with lower-case field names and no uid field; rows are
     * OfficeMsgListModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/sysPageInfo")
    @AutoApi(filterCommonParseModel = false)
    fun sysPageInfo(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<CommonListResult<OfficeMsgListModel>>
}
