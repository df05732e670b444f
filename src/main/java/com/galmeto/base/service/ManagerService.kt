/*
 * Retrofit calls for room managers and group admins under /live, each a form-encoded POST taking
 * all its fields as strings.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonModel
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Room managers and group admins.
 */
interface ManagerService {

    /**
     * getGroupManage and getGroupManageList send the same six fields to different paths,
     * /live/getGroupManage and /live/groupmanage, and reply with one CommonModel or a list of
     * MangerModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getGroupManage")
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManage(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonParseModel<CommonModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManageList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>

    /**
     * groupadmin and groupadminList share their four fields, with type and adminUid between uid
     * and cpi; one replies with a CommonModel, the other with MangerModel rows.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupadmin")
    @AutoApi(filterCommonParseModel = false)
    fun groupadmin(@Field("uid") uid: String, @Field("type") type: String, @Field("adminUid") adminUid: String, @Field("cpi") cpi: String): Observable<CommonParseModel<CommonModel>>

    /**
     * The list form of groupadmin, with the same field names in the same order.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupadminList")
    @AutoApi(filterCommonParseModel = false)
    fun groupadminList(@Field("uid") uid: String, @Field("type") type: String, @Field("adminUid") adminUid: String, @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>
}
