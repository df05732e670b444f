/*
 * Retrofit calls for follows, fans, the profile page, the gift wall, room entry and group
 * management, each a form-encoded POST; here every uid travels as a String, unlike the Int uids of
 * FansChatService.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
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
 * Follows, fans, profile page and gift wall.
 */
interface FollowFansService {

    /**
     * The one room-entry call of this interface, under /live: uid, rid and secret are all strings,
     * and the reply is a NewEnterModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @AutoApi(filterCommonParseModel = false)
    fun enterroom(@Field("uid") uid: String, @Field("rid") rid: String, @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    /**
     * type and rename are sent as strings just as the caller gives them; a row tap reported
     * through NewFollowListener carries a type, but its pos stays with the caller.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/follow")
    @AutoApi(filterCommonParseModel = false)
    fun setFollow(@Field("uid") uid: String, @Field("followuid") followuid: String, @Field("type") type: String, @Field("rename") rename: String): Observable<CommonParseModel<Any>>

    /**
     * Follow and fans lists share CpncernModel rows and differ only by path; mid is sent beside
     * uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getFollowList")
    @AutoApi(filterCommonParseModel = false)
    fun getFollowList(@Field("uid") uid: String, @Field("mid") mid: String, @Field("page") page: Int): Observable<CommonListResult<CpncernModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getFansList")
    @AutoApi(filterCommonParseModel = false)
    fun getFansList(@Field("uid") uid: String, @Field("mid") mid: String, @Field("page") page: Int): Observable<CommonListResult<CpncernModel>>

    /**
     * muid and iscryptshow go beside uid; the reply is a single UserInfoModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getHomePageInfo")
    @AutoApi(filterCommonParseModel = false)
    fun getHomePageInfo(@Field("uid") uid: String, @Field("muid") muid: String, @Field("iscryptshow") iscryptshow: String): Observable<CommonParseModel<UserInfoModel>>

    /**
     * The gift wall is paged by page alone, with no size field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getGiftWallList")
    @AutoApi(filterCommonParseModel = false)
    fun getGiftWallList(@Field("uid") uid: String, @Field("page") page: Int): Observable<CommonListResult<GiftWallModel>>

    /**
     * Same path and six string fields as ManagerService.getGroupManageList.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManageList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>
}
