/*
 * Declares the Retrofit endpoints behind TabReposity. Each method is a form-encoded POST whose
 * @Field parameters become the request body. Each returns an RxJava Observable of either a
 * CommonListResult for list data or a CommonParseModel for a single result. Every endpoint carries
 * the same RenovaceThread MAIN observe strategy. All but getSpLiveList set AutoApi
 * filterCommonParseModel to false. TabReposity calls these methods through apiService and applies
 * the matching response filter.
 */
package com.galmeto.base.service

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.BroadcastBean
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ConfigSmallAnchor
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TabService {


    /**
     * Paths begin with a slash, so Retrofit resolves them from the host of the base URL and drops
     * any path the base URL carries. Int fields are sent as decimal text: getDynamicData("7", 2,
     * 1) posts uid=7&page=2&type=1.
     */
    @POST("/allactivity/MT_dynamic_content")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getDynamicData(@Field("uid") uid: String,
                       @Field("page") page: Int,
                       @Field("type") type: Int): Observable<CommonListResult<DynamicBean>>

    /**
     * Returns CommonParseModel<Any>, so there is no typed payload; setFollow has the same return
     * type.
     */
    @POST("/allactivity/JL_dynamic_point")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun clickLike(@Field("uid") uid: String,
                  @Field("id") id: String,
                  @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @POST("/q100/lunbo")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getBanner(@Field("uid") uid: String): Observable<CommonListResult<BannerModel>>

    @POST("/voice/chat/label_room_list")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getLabelRoomList(@Field("label") label: Int): Observable<CommonListResult<VoiceHostModel>>

    @POST("/live/inviteList")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun inviteList(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>

    /**
     * livelistforsmall and getRmLiveList take the same five string fields and return the same
     * type. They differ only in path: /live/livelistforsmall versus /live/livelist.
     */
    @POST("/live/livelistforsmall")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun livelistforsmall(@Field("uid") uid: String,
                         @Field("posi") posi: String,
                         @Field("limit") limit: String,
                         @Field("iscryptshow") iscryptshow: String,
                         @Field("cpi") cpi: String): Observable<CommonListResult<LiveModel>>

    @POST("/live/livelist")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRmLiveList(@Field("uid") uid: String,
                      @Field("posi") posi: String,
                      @Field("limit") limit: String,
                      @Field("iscryptshow") iscryptshow: String,
                      @Field("cpi") cpi: String): Observable<CommonListResult<LiveModel>>

    /**
     * All four fields are non-null Strings, so an empty rename is still sent, as rename= with no
     * value.
     */
    @POST("/q100/follow")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setFollow(@Field("uid") uid: String,
                  @Field("followuid") followuid: String,
                  @Field("type") type: String,
                  @Field("rename") rename: String): Observable<CommonParseModel<Any>>


    @POST("/voice/chat/collect_list")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getCollectList(@Field("uid") uid: String): Observable<CommonListResult<VoiceHostModel>>

    /**
     * Rank data comes back as one RoomRankBean inside CommonParseModel rather than as a list. The
     * three Int fields go out as decimal text.
     */
    @POST("/voice/chat/rank")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getVoiceRankList(@Field("posi") posi: Int, @Field("type") type: Int, @Field("tag") tag: Int): Observable<CommonParseModel<RoomRankBean>>


    @POST("/voice/chat/hot_list")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getVoiceLiveList(@Field("uid") uid: String): Observable<CommonParseModel<VoiceModel>>


    /**
     * Six separate string fields with no defaults, so every call sends all six, in this order.
     */
    @POST("/live/groupmanage")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupManageList(@Field("uid") uid: String, @Field("adminUid") adminUid: String,
                           @Field("command") command: String, @Field("type") type: String,
                           @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>


    @POST("/voice/chat/broadcast_list")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun broadcastList(@Field("type") type: String, @Field("page") page: String): Observable<CommonListResult<BroadcastBean>>


    @POST("/app/getConfigSmallAnchorList")
    @AutoApi
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getSpLiveList(@Field("app") app: String?,
                      @Field("num") num: String?, @Field("cpi") cpi: String?): Observable<CommonListResult<ConfigSmallAnchor>>



    /**
     * Returns a single NewEnterModel inside CommonParseModel. secret is sent as an ordinary form
     * field, like uid and rid.
     */
    @POST("/live/enterroom")
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun enterroom(@Field("uid") uid: String,
                  @Field("rid") rid: String,
                  @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

}
