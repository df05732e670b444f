/*
 * Retrofit calls for fan groups, each a form-encoded POST under /fans. Most take the caller's uid
 * as an Int and the anchor's auid as a String; single items come in a CommonParseModel envelope
 * and member lists in a CommonListResult.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Fan groups: members, names, sign-in, rewards.
 */
interface FansChatService {

    /**
     * A brief view of auid's fans, as one FansListModel rather than a list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/fansBriefList")
    @AutoApi(filterCommonParseModel = false)
    fun fansBriefList(@Field("uid") uid: Int, @Field("auid") auid: String): Observable<CommonParseModel<FansListModel>>

    /**
     * Group members for the uid and auid, as a list of ChatFansModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/fansGroupManagement")
    @AutoApi(filterCommonParseModel = false)
    fun fansGroupManagement(@Field("uid") uid: Int, @Field("auid") auid: String): Observable<CommonListResult<ChatFansModel>>

    /**
     * Sends delluid and command as strings beside uid and auid; the reply carries data only as
     * Any.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/fansGroupNoSpeaking")
    @AutoApi(filterCommonParseModel = false)
    fun fansGroupNoSpeaking(@Field("uid") uid: Int, @Field("delluid") delluid: String, @Field("auid") auid: String, @Field("command") command: String): Observable<CommonParseModel<Any>>

    /**
     * The only paged call here: page and size travel as Ints.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/fansList")
    @AutoApi(filterCommonParseModel = false)
    fun fansList(@Field("uid") uid: Int, @Field("auid") auid: String, @Field("page") page: Int, @Field("size") size: Int): Observable<CommonListResult<FansModel>>

    /**
     * Takes only the uid and returns its FansChatNameModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/fansNameManagement")
    @AutoApi(filterCommonParseModel = false)
    fun fansNameManagement(@Field("uid") uid: Int): Observable<CommonParseModel<FansChatNameModel>>

    /**
     * scene is an Int sent as given; the reply is a FansCheckModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/fansSignIn")
    @AutoApi(filterCommonParseModel = false)
    fun fansSignIn(@Field("uid") uid: Int, @Field("scene") scene: Int): Observable<CommonParseModel<FansCheckModel>>

    /**
     * The home-page fan group view needs only the uid, while liveFansGroupPage also takes the
     * anchor's auid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/homeFansGroupPage")
    @AutoApi(filterCommonParseModel = false)
    fun homeFansGroupPage(@Field("uid") uid: Int): Observable<CommonParseModel<FansChatListModel>>

    /**
     * Asks about the uid joining auid's group; the answer is a JoinChatModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/isCanInFansGroup")
    @AutoApi(filterCommonParseModel = false)
    fun isCanInFansGroup(@Field("uid") uid: Int, @Field("auid") auid: String): Observable<CommonParseModel<JoinChatModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/liveFansGroupPage")
    @AutoApi(filterCommonParseModel = false)
    fun liveFansGroupPage(@Field("uid") uid: Int, @Field("auid") auid: String): Observable<CommonParseModel<FansChatGroupModel>>

    /**
     * id is the Int of the reward asked for; the reply is a FansGroupRewardModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/receiveReward")
    @AutoApi(filterCommonParseModel = false)
    fun receiveReward(@Field("uid") uid: Int, @Field("id") id: Int): Observable<CommonParseModel<FansGroupRewardModel>>

    /**
     * fansName is sent as given, with the uid as an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fans/updateFansName")
    @AutoApi(filterCommonParseModel = false)
    fun updateFansName(@Field("uid") uid: Int, @Field("fansName") fansName: String): Observable<CommonParseModel<Any>>
}
