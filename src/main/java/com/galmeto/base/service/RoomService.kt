/*
 * Declares the Retrofit endpoints used around the live room; each abstract method maps to one POST
 * path and returns an RxJava Observable of the parsed reply. Parameters go out as URL-encoded form
 * fields named by @Field, and in each body they appear in declaration order. Most replies are
 * wrapped in CommonParseModel for one object or CommonListResult for a list, while getGiftList and
 * receiveUser declare their body types unwrapped. The interface holds no state and declares no
 * call order. Every method sets observeThread to ThreadStrategy.MAIN, and most pass
 * filterCommonParseModel = false to AutoApi.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.AssistantModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.CollectionModel
import com.galmeto.base.bean.EggyGameModel
import com.galmeto.base.bean.EggyHammerModel
import com.galmeto.base.bean.EggyRewardModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.LiaoTaModel
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.MyCoinNum
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.OpenRedEnvelopeModel
import com.galmeto.base.bean.PKStreamModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.PickGoddessPageModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.PickHistoryModel
import com.galmeto.base.bean.PickRankModel
import com.galmeto.base.bean.PollenTaskModel
import com.galmeto.base.bean.PropModel
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.SpecialGiftModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.InviteModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.UinfoModel
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.UserInfoModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Live rooms: entering, gifts, link-mic, PK, games and the rest of the room page.
 */
interface RoomService {

    /**
     * A leading slash makes each path here resolve against the host root of the Retrofit base URL,
     * so any path segment in that base URL is dropped; buyfreegrab, for instance, always posts to
     * /live/buyfreegrab. Its type, count and gift are Int and go out as decimal text, for example
     * count=5.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/buyfreegrab")
    @AutoApi(filterCommonParseModel = false)
    fun buyfreegrab(@Field("uid") uid: String, @Field("auid") auid: String, @Field("type") type: Int, @Field("count") count: Int, @Field("gift") gift: Int): Observable<CommonParseModel<BuyFreeGrabModel>>

    /**
     * Carries no AutoApi annotation and declares GiftListModel itself as the body type rather than
     * wrapping it in CommonParseModel; the path /q100/grablist does not match the method name.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/grablist")
    fun getGiftList(@Field("uid") uid: String): Observable<GiftListModel>

    /**
     * Uses AutoApi with its default arguments, as do the other methods here that omit
     * filterCommonParseModel = false; peerId and auid are Strings, while type is an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getRoomUserInfo")
    @AutoApi
    fun getRoomUserInfo(@Field("peerId") peerId: String, @Field("type") type: Int, @Field("auid") auid: String): Observable<CommonParseModel<UinfoModel>>

    /**
     * watchCount, admireCount and timeSpan are typed String, so callers format the numbers
     * themselves; a count of 120 is passed as "120" and posted unchanged.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/endlive")
    @AutoApi
    fun endlive(@Field("uid") uid: String, @Field("watchCount") watchCount: String, @Field("admireCount") admireCount: String, @Field("timeSpan") timeSpan: String): Observable<CommonParseModel<EndLiveModel>>

    /**
     * The reply is CommonParseModel<Any>, so no typed payload is declared; the same holds for
     * every method here returning CommonParseModel<Any>.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/setnospeaking")
    @AutoApi
    fun setnospeaking(@Field("uid") uid: String, @Field("delluid") delluid: String, @Field("crid") crid: String, @Field("type") type: String, @Field("timespan") timespan: String): Observable<CommonParseModel<Any>>

    /**
     * Returns the same PushUrlModel as getMypushurl, but posts muid, suid and cross instead of a
     * single uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getSmPushUrl")
    @AutoApi
    fun getSmPushUrl(@Field("muid") muid: String, @Field("suid") suid: String, @Field("cross") cross: String): Observable<CommonParseModel<PushUrlModel>>

    /**
     * The parameters are ordered delluid then uid, and Retrofit writes form fields in declaration
     * order, so this body begins with delluid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/setnologin")
    @AutoApi
    fun setnologin(@Field("delluid") delluid: String, @Field("uid") uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getMypushurl")
    @AutoApi
    fun getMypushurl(@Field("uid") uid: String): Observable<CommonParseModel<PushUrlModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getMyCoin")
    @AutoApi
    fun getMyCoin(@Field("uid") uid: String): Observable<CommonParseModel<MyCoinNum>>

    /**
     * Unlike getMypushurl and getSmPushUrl, this passes filterCommonParseModel = false and yields
     * PKStreamModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getPKsteamurl")
    @AutoApi(filterCommonParseModel = false)
    fun getPKsteamurl(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<PKStreamModel>>

    /**
     * Retrofit URL-encodes each of the six String fields, so a headimgurl containing ? or & is
     * escaped and cannot split into extra fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    @AutoApi(filterCommonParseModel = false)
    fun openclientlogin(@Field("referer") referer: String, @Field("nickname") nickname: String, @Field("headimgurl") headimgurl: String, @Field("sex") sex: String, @Field("imei") imei: String, @Field("token") token: String): Observable<CommonParseModel<LoginModel>>

    /**
     * Posts to the same /live/enterroom path as enterroom further down, with fields ordered rid,
     * uid, secret rather than uid, rid, secret; this one uses the default AutoApi, while enterroom
     * passes filterCommonParseModel = false.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @AutoApi
    fun getEnterRoom(@Field("rid") rid: String, @Field("uid") uid: String, @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    /**
     * Sends the same rid and uid pair as getEnterRoom, but the reply declares no typed payload.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getOutRoom")
    @AutoApi(filterCommonParseModel = false)
    fun getOutRoom(@Field("rid") rid: String, @Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * Twelve non-null String fields are posted, so each key is always present; longitude and
     * latitude travel as text exactly as given, so "116.4" is sent verbatim, and an empty
     * room_password posts room_password= with no value.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getStartLive")
    @AutoApi
    fun getStartLive(@Field("uid") uid: String, @Field("username") username: String, @Field("avatar") avatar: String, @Field("title") title: String, @Field("cover") cover: String, @Field("chatRoomId") chatRoomId: String, @Field("avRoomId") avRoomId: String, @Field("longitude") longitude: String, @Field("latitude") latitude: String, @Field("address") address: String, @Field("iscryptshow") iscryptshow: String, @Field("room_password") room_password: String): Observable<CommonParseModel<StartLiveModel>>

    /**
     * timespan is a String posted exactly as given, and the call carries no uid field, only
     * adminUid, showId and timespan.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/setControlLiveSteam")
    @AutoApi
    fun setControlLiveSteam(@Field("adminUid") adminUid: String, @Field("showId") showId: String, @Field("timespan") timespan: String): Observable<CommonParseModel<Any>>

    /**
     * The parameter named field is also its form key; the reply type UsepropConfigModel is the
     * same one getAllprice yields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getUseprop")
    @AutoApi
    fun getUseprop(@Field("uid") uid: String, @Field("auid") auid: String, @Field("field") field: String, @Field("contents") contents: String): Observable<CommonParseModel<UsepropConfigModel>>

    /**
     * Sends four String fields plus activitytype as an Int, and returns a list wrapper of
     * BannerModel, the only BannerModel call in this interface.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/roomLunbo")
    @AutoApi(filterCommonParseModel = false)
    fun roomLunbo(@Field("uid") uid: String, @Field("auid") auid: String, @Field("posi") posi: String, @Field("auth") auth: String, @Field("activitytype") activitytype: Int): Observable<CommonListResult<BannerModel>>

    /**
     * number is an Int field, so 10 posts number=10; the reply is a CommonListResult of
     * CollectionModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getCollectionRank")
    @AutoApi(filterCommonParseModel = false)
    fun getCollectionRank(@Field("uid") uid: String, @Field("number") number: Int): Observable<CommonListResult<CollectionModel>>

    /**
     * All six fields are Strings, including command, type and cpi, so any numeric code must be
     * passed as text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getGroupManage")
    @AutoApi
    fun getGroupManage(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonParseModel<Any>>

    /**
     * Shares uid, adminUid and cpi with getGroupManage, but returns InviteModel rather than an
     * untyped payload.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupadmin")
    @AutoApi
    fun groupadmin(@Field("uid") uid: String, @Field("type") type: String, @Field("adminUid") adminUid: String, @Field("cpi") cpi: String): Observable<CommonParseModel<InviteModel>>

    /**
     * Sits under /q100/ rather than /live/ and returns UserInfoModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    @AutoApi(filterCommonParseModel = false)
    fun settingcenter(@Field("uid") uid: String): Observable<CommonParseModel<UserInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getMyCapital")
    @AutoApi
    fun getMyCapital(@Field("uid") uid: String): Observable<CommonParseModel<MyCapitalModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getSpecialGift")
    @AutoApi(filterCommonParseModel = false)
    fun getSpecialGift(@Field("uid") uid: String): Observable<CommonParseModel<SpecialGiftModel>>

    /**
     * getRedPacketInfo and getRedPackets post the same single uid field to different paths and
     * yield RedEnvelopeInfoModel and OpenRedEnvelopeModel respectively.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getRedPacketInfo")
    @AutoApi(filterCommonParseModel = false)
    fun getRedPacketInfo(@Field("uid") uid: String): Observable<CommonParseModel<RedEnvelopeInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getRedPackets")
    @AutoApi(filterCommonParseModel = false)
    fun getRedPackets(@Field("uid") uid: String): Observable<CommonParseModel<OpenRedEnvelopeModel>>

    /**
     * getRoomInfo and getOneLiveModel both post uid and auid under /live/, but return
     * RoomInfoModel and LiveModel respectively.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getRoomInfo")
    @AutoApi(filterCommonParseModel = false)
    fun getRoomInfo(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<RoomInfoModel>>

    /**
     * times is a String, so a value of 30 must be passed as "30".
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/userwatchtask")
    @AutoApi(filterCommonParseModel = false)
    fun userwatchtask(@Field("uid") uid: String, @Field("times") times: String): Observable<CommonParseModel<Any>>

    /**
     * isAnonymous is a Boolean, which Retrofit turns into text with toString, so the body carries
     * isAnonymous=true or isAnonymous=false.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getReport")
    @AutoApi(filterCommonParseModel = false)
    fun getReport(@Field("uid") uid: String, @Field("ruid") ruid: String, @Field("reason") reason: String, @Field("isAnonymous") isAnonymous: Boolean): Observable<CommonParseModel<Any>>

    /**
     * mixType, slot, position and anchorTime are all Int; for example, slot 2 and position 1 post
     * slot=2&position=1, after uid and mixType.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sureToMix")
    @AutoApi(filterCommonParseModel = false)
    fun sureToMix(@Field("uid") uid: String, @Field("mixType") mixType: Int, @Field("slot") slot: Int, @Field("position") position: Int, @Field("anchorTime") anchorTime: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/mixtwostream")
    @AutoApi(filterCommonParseModel = false)
    fun mixtwostream(@Field("uid") uid: String, @Field("othersId") othersId: String, @Field("command") command: String): Observable<CommonParseModel<Any>>

    /**
     * state is an Int here, whereas userResponseCoin passes its status as a String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/responseLM")
    @AutoApi(filterCommonParseModel = false)
    fun responseLM(@Field("uid") uid: String, @Field("auid") auid: String, @Field("state") state: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/chosePKType")
    @AutoApi(filterCommonParseModel = false)
    fun chosePKType(@Field("uid") uid: String): Observable<CommonParseModel<ChoosePKModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/userAuthInfo")
    @AutoApi(filterCommonParseModel = false)
    fun userAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<UserAuthInfoModel>>

    /**
     * Sits under /q100/ with the default AutoApi, while userAuthInfo sits under /live/ with
     * filterCommonParseModel = false, and the two return different models.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getAuthInfo")
    @AutoApi
    fun getAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<AuthInfoModel>>

    /**
     * Shares its name with PKRoomService.sendPKRequest but posts only three fields to
     * /live/sendPKRequest; both return PKRequestBean, so the interface a call goes through decides
     * which endpoint is hit.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sendPKRequest")
    @AutoApi(filterCommonParseModel = false)
    fun sendPKRequest(@Field("uid") uid: String, @Field("ouid") ouid: String, @Field("sure_PK") sure_PK: String): Observable<CommonParseModel<PKRequestBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/userResponseCoin")
    @AutoApi(filterCommonParseModel = false)
    fun userResponseCoin(@Field("uid") uid: String, @Field("auid") auid: String, @Field("status") status: String): Observable<CommonParseModel<Any>>

    /**
     * sendLMRequest, linkMicSureToMix, isCanSendCoin and anchorLmStatus all post exactly uid and
     * auid, and differ only in path and reply type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sendLMRequest")
    @AutoApi(filterCommonParseModel = false)
    fun sendLMRequest(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/linkMicSureToMix")
    @AutoApi(filterCommonParseModel = false)
    fun linkMicSureToMix(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    /**
     * The reply is typed CommonParseModel<LiaoTaModel>, not a Boolean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/isCanSendCoin")
    @AutoApi(filterCommonParseModel = false)
    fun isCanSendCoin(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<LiaoTaModel>>

    /**
     * inviteUser and iscaninvite take identical uid, inviteid and inputtype fields, and both
     * replies are untyped.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/inviteUser")
    @AutoApi(filterCommonParseModel = false)
    fun inviteUser(@Field("uid") uid: String, @Field("inviteid") inviteid: String, @Field("inputtype") inputtype: String): Observable<CommonParseModel<Any>>

    /**
     * Sends rid before cpi, uid and is_list; is_list is a String, so any flag value must be passed
     * as text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getRoomMember")
    @AutoApi(filterCommonParseModel = false)
    fun getRoomMember(@Field("rid") rid: String, @Field("cpi") cpi: String, @Field("uid") uid: String, @Field("is_list") is_list: String): Observable<CommonListResult<MemberModel>>

    /**
     * Posts only ouid and type, with no uid field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/inviteGoddessCard")
    @AutoApi(filterCommonParseModel = false)
    fun inviteGoddessCard(@Field("ouid") ouid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/iscaninvite")
    @AutoApi(filterCommonParseModel = false)
    fun iscaninvite(@Field("uid") uid: String, @Field("inviteid") inviteid: String, @Field("inputtype") inputtype: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/anchorAssistant")
    @AutoApi(filterCommonParseModel = false)
    fun anchorAssistant(): Observable<CommonParseModel<AssistantModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/suspendtimer")
    @AutoApi(filterCommonParseModel = false)
    fun suspendtimer(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * abType is an Int, while posi, version, v and tune are Strings posted verbatim, so a version
     * of 2.3.1 goes out as version=2.3.1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/switchs")
    @AutoApi(filterCommonParseModel = false)
    fun switchs(@Field("posi") posi: String, @Field("abType") abType: Int, @Field("version") version: String, @Field("v") v: String, @Field("tune") tune: String): Observable<CommonParseModel<SwitchModel>>

    /**
     * Posts only token, with no uid field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/uidBindWeiXin")
    @AutoApi(filterCommonParseModel = false)
    fun uidBindWeiXin(@Field("token") token: String): Observable<CommonParseModel<Any>>

    /**
     * endLM and destroyGroup each post a single uid, and neither reply declares a typed payload.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/endLM")
    @AutoApi(filterCommonParseModel = false)
    fun endLM(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/destroyGroup")
    @AutoApi(filterCommonParseModel = false)
    fun destroyGroup(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * Returns a list wrapper of PropModel, where most single-uid calls here return one object.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/propIntroduce")
    @AutoApi(filterCommonParseModel = false)
    fun propIntroduce(@Field("uid") uid: String): Observable<CommonListResult<PropModel>>

    /**
     * Has no AutoApi annotation, sits under /voice/chat/, takes only Int fields and returns
     * Observable<Any>, so callers must cast whatever the configured converter produces.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/chat/receiveUser")
    fun receiveUser(@Field("uid") uid: Int, @Field("category") category: Int, @Field("number") number: Int): Observable<Any>

    /**
     * page, limit and number are Int fields; page 2 with limit 20 posts page=2&limit=20 between
     * uid and number.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pickGoddess")
    @AutoApi(filterCommonParseModel = false)
    fun pickGoddess(@Field("uid") uid: String, @Field("page") page: Int, @Field("limit") limit: Int, @Field("number") number: Int): Observable<CommonParseModel<PickGoddessModel>>

    /**
     * Posts uid and page only; pickGoddessRecord, isPickAward and pickGoddessMonthList below post
     * uid alone.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pickGoddessPage")
    @AutoApi(filterCommonParseModel = false)
    fun pickGoddessPage(@Field("uid") uid: String, @Field("page") page: Int): Observable<CommonParseModel<PickGoddessPageModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pickGoddessRecord")
    @AutoApi(filterCommonParseModel = false)
    fun pickGoddessRecord(@Field("uid") uid: String): Observable<CommonListResult<PickHistoryModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/isPickAward")
    @AutoApi(filterCommonParseModel = false)
    fun isPickAward(@Field("uid") uid: String): Observable<CommonParseModel<PickGoddessRewardModel>>

    /**
     * Posts no uid, only type and number as Int fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/fansSignIn")
    @AutoApi(filterCommonParseModel = false)
    fun fansSignIn(@Field("type") type: Int, @Field("number") number: Int): Observable<CommonParseModel<FansCheckModel>>

    /**
     * The list element type is String, so each item is declared as plain text rather than a model.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/anchorannounce")
    @AutoApi(filterCommonParseModel = false)
    fun anchorannounce(@Field("uid") uid: String): Observable<CommonListResult<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pickGoddessMonthList")
    @AutoApi(filterCommonParseModel = false)
    fun pickGoddessMonthList(@Field("uid") uid: String): Observable<CommonListResult<PickRankModel>>

    /**
     * num is a String here, while lostRaidersPage takes its num as an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/smashEgg")
    @AutoApi(filterCommonParseModel = false)
    fun smashEgg(@Field("uid") uid: String, @Field("num") num: String): Observable<CommonParseModel<EggyRewardModel>>

    /**
     * All five fields are non-null Strings, so an empty smsid still posts the key with an empty
     * value.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/bindMobilePhone")
    @AutoApi(filterCommonParseModel = false)
    fun bindMobilePhone(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/smashEggPage")
    @AutoApi(filterCommonParseModel = false)
    fun smashEggPage(@Field("uid") uid: String): Observable<CommonParseModel<EggyGameModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getGoddessHeadPage")
    @AutoApi(filterCommonParseModel = false)
    fun getGoddessHeadPage(@Field("uid") uid: String): Observable<CommonParseModel<GoddessHeadModel>>

    /**
     * Posts the same four fields as pickGoddess (uid, page, limit and number), but to a different
     * path and with a GoddessListModel reply.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getGoddessListPage")
    @AutoApi(filterCommonParseModel = false)
    fun getGoddessListPage(@Field("uid") uid: String, @Field("page") page: Int, @Field("limit") limit: Int, @Field("number") number: Int): Observable<CommonParseModel<GoddessListModel>>

    /**
     * pollenAnchorTask and collectPollen post only number and limit, both Int, and return
     * different models.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pollenAnchorTask")
    @AutoApi(filterCommonParseModel = false)
    fun pollenAnchorTask(@Field("number") number: Int, @Field("limit") limit: Int): Observable<CommonParseModel<PollenTaskModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/collectPollen")
    @AutoApi(filterCommonParseModel = false)
    fun collectPollen(@Field("number") number: Int, @Field("limit") limit: Int): Observable<CommonParseModel<CollectPollenModel>>

    /**
     * page is a String here, unlike the Int page of pickGoddess and pickGoddessPage.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/buyHammer")
    @AutoApi(filterCommonParseModel = false)
    fun buyHammer(@Field("uid") uid: String, @Field("page") page: String): Observable<CommonParseModel<EggyHammerModel>>

    /**
     * The second binding of /live/enterroom; compare getEnterRoom for the different field order
     * and AutoApi setting.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @AutoApi(filterCommonParseModel = false)
    fun enterroom(@Field("uid") uid: String, @Field("rid") rid: String, @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/anchorLmStatus")
    @AutoApi(filterCommonParseModel = false)
    fun anchorLmStatus(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    /**
     * Posts num, number3 and number2 in that order, all Int, so 1, 3 and 2 become
     * num=1&number3=3&number2=2.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/lostRaidersPage")
    @AutoApi(filterCommonParseModel = false)
    fun lostRaidersPage(@Field("num") num: Int, @Field("number3") number3: Int, @Field("number2") number2: Int): Observable<CommonParseModel<RaiderModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getOneLiveModel")
    @AutoApi(filterCommonParseModel = false)
    fun getOneLiveModel(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<LiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sharecallback")
    @AutoApi(filterCommonParseModel = false)
    fun sharecallback(@Field("uid") uid: String, @Field("sharer") sharer: String, @Field("share_type") share_type: String, @Field("auid_red_id") auid_red_id: String): Observable<CommonParseModel<Any>>

    /**
     * The method name differs from the /q100/follow path; rename is a non-null String, so it is
     * posted even when empty.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/follow")
    @AutoApi(filterCommonParseModel = false)
    fun followUser(@Field("uid") uid: String, @Field("type") type: String, @Field("followuid") followuid: String, @Field("rename") rename: String): Observable<CommonParseModel<Any>>

    /**
     * cellphone and areaCode are sent as separate fields, each URL-encoded, and this call uses the
     * default AutoApi.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sendSmsOverseas")
    @AutoApi
    fun sendSmsOverseas(@Field("cellphone") cellphone: String, @Field("type") type: String, @Field("areaCode") areaCode: String): Observable<CommonParseModel<SmsOverseas>>

    /**
     * Mixes types: isAnoy is a Boolean posted as true or false, price and siprice are Int, and
     * grabid, num and prop are Strings; the payload is the nested GiftAnimationModel.DataBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getBuygrab")
    @AutoApi(filterCommonParseModel = false)
    fun getBuygrab(@Field("uid") uid: String, @Field("auid") auid: String, @Field("isAnoy") isAnoy: Boolean, @Field("grabid") grabid: String, @Field("num") num: String, @Field("prop") prop: String, @Field("price") price: Int, @Field("siprice") siprice: Int): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getAllprice")
    @AutoApi(filterCommonParseModel = false)
    fun getAllprice(@Field("uid") uid: String): Observable<CommonParseModel<UsepropConfigModel>>

    /**
     * Returns GetFreeGrabModel, while buyfreegrab at the top of this interface returns
     * BuyFreeGrabModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/iscanbuyfreegrab")
    @AutoApi(filterCommonParseModel = false)
    fun iscanbuyfreegrab(@Field("uid") uid: String): Observable<CommonParseModel<GetFreeGrabModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterh5after")
    @AutoApi(filterCommonParseModel = false)
    fun enterh5after(@Field("uid") uid: String): Observable<CommonParseModel<AftrtHtmlModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getQrCodeImage")
    @AutoApi(filterCommonParseModel = false)
    fun getQrCodeImage(@Field("uid") uid: String): Observable<CommonParseModel<QrCodeModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/rucksack")
    @AutoApi(filterCommonParseModel = false)
    fun rucksack(@Field("uid") uid: String): Observable<CommonParseModel<GiftPackModel>>

    /**
     * uid and type are Int here, so callers holding the String uid used by most methods must
     * convert it; command stays a String, and the method uses the default AutoApi.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/optionBlackList")
    @AutoApi
    fun optionBlackList(@Field("uid") uid: Int, @Field("type") type: Int, @Field("command") command: String): Observable<CommonParseModel<Any>>
}
