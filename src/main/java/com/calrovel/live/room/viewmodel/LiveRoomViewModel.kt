/*
 * Backs the live room screen: most public methods send one request through RoomReposity, usually
 * tagged with the current user's id, and route the result into a LiveData field or into the shared
 * showToastLiveData. A screen observes the fields it needs and then calls the matching method.
 * Apart from those fields, the only state the ViewModel holds is the gift-purchase listener. On
 * failure, each method does one of three things: prints the error, shows it as a toast, or sends
 * it to a separate failure field, and some choose by the exception's code. A few results are
 * wrapped together with the call's own inputs, such as the danmaku field, the share type or the
 * LiveModel, so observers can tell which request they answer.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.SpUtil
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.room.fragment.BaseRoomLiveFragment
import com.calrovel.live.utils.ChannelUtil
import com.calrovel.live.utils.Utility
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.AssistantModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.MyCoinNum
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.OpenRedEnvelopeModel
import com.galmeto.base.bean.PKStreamModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.PollenTaskModel
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity
import com.galmeto.im.call.JoinGroupListener
import com.galmeto.imengine.ImEngine

/**
 * Each LiveData field below is filled by one or two request methods. Reading a field before its
 * request completes gives its initial null value.
 */
class LiveRoomViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /**
     * Pairs a purchased gift with its parsed animation response, so one value carries both.
     */
    class BuyGrabBean(val giftModel: GiftModel, val dataBean: CommonParseModel<GiftAnimationModel.DataBean>)

    /**
     * Filled only by getEnterRoom, with the requested LiveModel wrapped beside the entry response.
     * enterModelLiveData further down is a different field, filled by enterroom. Because the field
     * is lazy, observers and callbacks share one instance for the ViewModel's lifetime.
     */
    val entenModelLiveData by lazy { MutableLiveData<EnterRoomWrap>() }

    val roomMemberLiveData by lazy { MutableLiveData<CommonListResult<MemberModel?>?>() }

    val assistantLiveData by lazy { MutableLiveData<CommonParseModel<AssistantModel?>?>() }

    val followLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val priceLiveData by lazy { MutableLiveData<CommonParseModel<UsepropConfigModel>>() }

    val buyDanmakuLiveData by lazy { MutableLiveData<BuyDanmaku>() }

    val buyGiftLiveData by lazy { MutableLiveData<BuyGrabBean>() }

    val myCoinNumLiveData by lazy { MutableLiveData<MyCoinNum>() }

    val myCapitalLiveData by lazy { MutableLiveData<MyCapitalModel>() }

    val authInfoLiveData by lazy { MutableLiveData<AuthInfoModel?>() }

    val userInfoLiveData by lazy { MutableLiveData<UserInfoModel?>() }

    val pushUrlLiveData by lazy { MutableLiveData<PushUrlModel?>() }

    val startLiveLiveData by lazy { MutableLiveData<StartLiveModel?>() }

    val outRoomData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val reportLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val partnerLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val liaoTALiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val afterH5LiveData by lazy { MutableLiveData<CommonParseModel<AftrtHtmlModel?>?>() }

    val mixtwostreamLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val freeGrabLiveData by lazy { MutableLiveData<CommonParseModel<GetFreeGrabModel?>?>() }

    val endLiveLiveData by lazy { MutableLiveData<EndLiveModel?>() }

    val destroyGroupLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val rucksackLiveData by lazy { MutableLiveData<CommonParseModel<GiftPackModel>?>() }

    val roomBannerLiveData by lazy { MutableLiveData<CommonListResult<BannerModel?>?>() }

    /**
     * Receives the RenovaceException code from a failed getBuygrab, including 499, for which no
     * toast is shown, so the observer alone must react to that code.
     */
    val sendGiftErrorLiveData by lazy { MutableLiveData<Int>() }

    /**
     * Set only when getStartLive fails; other methods report their failures through toasts or
     * their own fields.
     */
    val errorInfoLiveData by lazy { MutableLiveData<String>() }

    val goddessHeadLiveData by lazy { MutableLiveData<CommonParseModel<GoddessHeadModel>>() }

    val goddessListLiveData by lazy { MutableLiveData<CommonParseModel<GoddessListModel>>() }

    val pickAwardLiveData by lazy { MutableLiveData<CommonParseModel<PickGoddessRewardModel?>?>() }

    val announceLiveData by lazy { MutableLiveData<CommonListResult<String?>?>() }

    val qrCodeLiveData by lazy { MutableLiveData<CommonParseModel<QrCodeModel?>?>() }

    val shareLiveData by lazy { MutableLiveData<ShareLiveModel?>() }

    val redEnvelopeInfoLiveData by lazy { MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>>() }

    val openRedEnvelopeModelLiveData by lazy { MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>>() }

    /**
     * Receives the message of a failed getRedPackets call instead of a toast.
     */
    val openRedEnvelopeFailedLiveData by lazy { MutableLiveData<String>() }

    val roomInfoLiveData by lazy { MutableLiveData<CommonParseModel<RoomInfoModel>>() }

    val pkRequestLiveData by lazy { MutableLiveData<CommonParseModel<PKRequestBean>>() }

    /**
     * Receives only 401 failures from sendPKRequest; every other PK request error goes to the
     * toast field.
     */
    val pkRequestFailedLiveData by lazy { MutableLiveData<String>() }

    /**
     * Holds only the response code from sureToMix, not its payload; linkMicSureToMixLiveData below
     * works the same way.
     */
    val sureToMixLiveData by lazy { MutableLiveData<Int>() }

    val linkMicSureToMixLiveData by lazy { MutableLiveData<Int>() }

    val enterModelLiveData by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }

    val liveModelLiveData by lazy { MutableLiveData<CommonParseModel<LiveModel>>() }

    val requestLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val responseLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val pKSteamUrlLiveData by lazy { MutableLiveData<CommonParseModel<PKStreamModel>>() }

    /**
     * Set to null when the gift list request fails, so observers must treat null as a failure
     * rather than an empty list.
     */
    val getGiftList by lazy { MutableLiveData<GiftListModel>() }

    val choosePkLiveData by lazy { MutableLiveData<CommonParseModel<ChoosePKModel>>() }

    val userAuthInfoLiveData by lazy { MutableLiveData<CommonParseModel<UserAuthInfoModel>>() }

    /**
     * Unlike the other fields, this one is a var created eagerly. Assigning a new instance would
     * leave existing observers attached to the old one, and later results would not reach them.
     */
    var inviteLiveData :MutableLiveData<CommonParseModel<Any?>?> = MutableLiveData()

    /**
     * Set together with a toast when sendLMRequest fails.
     */
    val requestLinkMicFailedLiveData by lazy { MutableLiveData<String>() }

    val endLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any?>?>() }

    val fansCheckLiveData by lazy { MutableLiveData<CommonParseModel<FansCheckModel>>() }

    val pollenTaskLiveData by lazy { MutableLiveData<CommonParseModel<PollenTaskModel>>() }

    val collectPollenLiveData by lazy { MutableLiveData<CommonParseModel<CollectPollenModel>>() }

    /**
     * Receives only code-5001 failures from collectPollen.
     */
    val collectFailLiveData by lazy { MutableLiveData<String>() }

    /**
     * Filled by switchs.
     */
    val dogGameSwitchLiveData by lazy { MutableLiveData<CommonParseModel<SwitchModel?>?>() }

    /**
     * Carries the requested field back with the response, so the observer knows which purchase it
     * was.
     */
    class BuyDanmaku(val field: String, val model: UsepropConfigModel)
    /**
     * The entry response is nullable, but the LiveModel is always the one passed to getEnterRoom.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: NewEnterModel?)
    /**
     * type is not sent to the server. sharecallback only carries it through to the observer.
     */
    class ShareLiveModel(val type: Int, val model: CommonParseModel<Any>)

    /**
     * 关注、取消关注
     */
    @SuppressLint("CheckResult")
    fun followUser(followId: String, isSetFollow: Boolean) {
        /**
         * The same action string is written onto the response's type before publishing, so the
         * observer can tell a follow result from a cancel result.
         */
        val type: String = if (isSetFollow) "follow" else "cancel"
        getRepo(RoomReposity::class.java)
            .followUser(UserInfoManager.getUserIdtoString(), type, followId, "")
            .subscribe({ model ->
                model.type = type
                // Setting value directly, rather than posting it, is only valid on the main
                // thread, so this callback and the similar ones below must be delivered there.
                followLiveData.value = model
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 发送连麦状态 开始、结束连麦
     */
    fun anchorLmStatus(auid: String) {
        // A successful response is ignored; only a failure reaches the user, as a toast.
        getRepo(RoomReposity::class.java)
            .anchorLmStatus(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({

            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 获取房间成员列表
     */
    @SuppressLint("CheckResult")
    fun getRoomMember(roomId: String, cpi: String, is_list: String) {
        // The current user's id is passed third, between cpi and is_list, not first as in most
        // other calls.
        getRepo(RoomReposity::class.java)
            .getRoomMember(roomId, cpi, UserInfoManager.getUserIdtoString(), is_list)
            .subscribe({ model -> roomMemberLiveData.value = model }, { it.printStackTrace() })
    }

    /**
     * 动态获取主播助手页面的数据
     */
    @SuppressLint("CheckResult")
    fun anchorAssistant() {
        getRepo(RoomReposity::class.java)
            .anchorAssistant()
            .subscribe({ model -> assistantLiveData.value = model }, { it.printStackTrace() })
    }

    /**
     * 获取房间滚动公告
     */
    @SuppressLint("CheckResult")
    fun anchorannounce() {
        getRepo(RoomReposity::class.java)
            .anchorannounce(UserInfoManager.getUserIdtoString())
            .subscribe({ model -> announceLiveData.value = model }, { it.printStackTrace() })
    }

    /**
     * 获取动态价格配置表数据
     */
    @SuppressLint("CheckResult")
    fun getAllprice() {
        getRepo(RoomReposity::class.java)
            .getAllprice(UserInfoManager.getUserIdtoString())
            .subscribe({ model -> priceLiveData.value = model }, { it.printStackTrace() })
    }

    /**
     * 购买弹幕
     */
    @SuppressLint("CheckResult")
    fun buyDanmaku(auid: String, field: String, contents: String) {
        getRepo(RoomReposity::class.java)
            .getUseprop(UserInfoManager.getUserIdtoString(), auid, field, contents)
            .subscribe({ model ->
                buyDanmakuLiveData.value = BuyDanmaku(field, model)
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 购买礼物
     */
    @SuppressLint("CheckResult")
    fun getBuygrab(auid: String, isliver: Boolean, giftModel: GiftModel, num: String, camp: Int) {
        // The persisted switch is read on every purchase and sent as 1 or 0 (true gives 1), so a
        // change to it applies from the next purchase on.
        val isImisShun = if (SpUtil.getInstance("MysteriousSwitch")
                .getBoolean("MysteriousSwitchState", false)
        ) 1 else 0
        getRepo(RoomReposity::class.java)
            .getBuygrab(UserInfoManager.getUserIdtoString(), auid, isliver, giftModel.id, num, giftModel.is_prop.toString(), isImisShun, camp)
            .subscribe({
                // Success goes to the registered listener, not to buyGiftLiveData. If
                // setBuyGiftListener was never called, the safe call drops the result.
                mBuyGiftListener?.buyGift(giftModel, it.data)
            }, {
                // Only a RenovaceException updates sendGiftErrorLiveData; any other error is only
                // printed.
                if (it is RenovaceException) {
                    sendGiftErrorLiveData.value = it.code
                    // Code 499 still reaches sendGiftErrorLiveData but shows no toast. Any other
                    // code, for example 500, does both.
                    if (it.code != 499) {
                        showToastLiveData.value = it.message
                    }
                }
                it.printStackTrace()
            })
    }

    /**
     * 获取个人中心接口
     */
    @SuppressLint("CheckResult")
    fun refreshUserInfo() {
        getRepo(RoomReposity::class.java)
            .settingcenter(UserInfoManager.getUserIdtoString())
            .subscribe({
                // userInfoModel is the same object as it.data, so the goodnum_type copied here
                // from App is included in what updateUserInfo receives. The value in the response
                // is always replaced by the app-wide one.
                val userInfoModel = it.data
                userInfoModel.goodnum_type = App.goodnum_type
                // The result goes to the shared UserInfoManager; userInfoLiveData is not set by
                // this method.
                UserInfoManager.updateUserInfo(it.data)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 获取我的金币数目
     */
    @SuppressLint("CheckResult")
    fun getMyCoin() {
        getRepo(RoomReposity::class.java)
            .getMyCoin(UserInfoManager.getUserIdtoString())
            .subscribe({ myCoinNumLiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getMyCapital() {
        getRepo(RoomReposity::class.java)
            .getMyCapital(UserInfoManager.getUserIdtoString())
            .subscribe({ myCapitalLiveData.value = it }, { it.printStackTrace() })
    }

    /**
     * 获取用户认证信息
     */
    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        getRepo(RoomReposity::class.java)
            .getAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe({ authInfoLiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getMypushurl() {
        // getSmPushUrl writes to the same pushUrlLiveData, so an observer cannot tell which of the
        // two calls produced a value.
        getRepo(RoomReposity::class.java)
            .getMypushurl(UserInfoManager.getUserIdtoString())
            .subscribe({ pushUrlLiveData.value = it }, { it.printStackTrace() })
    }

    /**
     * 用户开播
     */
    @SuppressLint("CheckResult")
    fun getStartLive(
        username: String?,
        avatar: String?,
        title: String?,
        cover: String?,
        chatRoomId: String?,
        avRoomId: String?,
        longitude: String?,
        latitude: String?,
        address: String?,
        room_password: String?
    ) {

        // Each nullable argument goes through orEmpty(), so a null is sent as an empty value.
        getRepo(RoomReposity::class.java)
            .getStartLive(
                UserInfoManager.getUserIdtoString(),
                username.orEmpty(),
                avatar.orEmpty(),
                title.orEmpty(),
                cover.orEmpty(),
                chatRoomId.orEmpty(),
                avRoomId.orEmpty(),
                longitude.orEmpty(),
                latitude.orEmpty(),
                address.orEmpty(),
                "1",
                room_password.orEmpty()
            )
            .subscribe({ startLiveLiveData.value = it }, { errorInfoLiveData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun getOutRoom(rid: String, uid: String) {
        // Logs each call before the request is sent.
        LogUtil.log("getOutRoom------>")
        getRepo(RoomReposity::class.java)
            .getOutRoom(rid, uid)
            .subscribe({ outRoomData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun suspendtimer(uid: String) {
        LogUtil.log("suspendtimer------>")
        // The result is not handled here, and a failure is only printed.
        getRepo(RoomReposity::class.java)
            .suspendtimer(uid)
            .subscribe({}, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun userwatchtask(times: String) {
        // The result is discarded and a failure is only printed, as in suspendtimer.
        getRepo(RoomReposity::class.java)
            .userwatchtask(UserInfoManager.getUserIdtoString(), times)
            .subscribe({}, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getReport(ruid: String, reason: String) {
        // The fixed true argument is sent on every report.
        getRepo(RoomReposity::class.java)
            .getReport(ruid, UserInfoManager.getUserIdtoString(), reason, true)

            .subscribe({ reportLiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun inviteUser(inviteid: String) {
        // The result goes to partnerLiveData, not to inviteLiveData, and the fixed "2" is sent on
        // every call.
        getRepo(RoomReposity::class.java)
            .inviteUser(UserInfoManager.getUserIdtoString(), inviteid, "2")
            .subscribe({ partnerLiveData.value = it }, { showToastLiveData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun userResponseCoin(auid: String, status: String) {
        // The result is published to liaoTALiveData, and a failure is shown as a toast.
        getRepo(RoomReposity::class.java)
            .userResponseCoin(UserInfoManager.getUserIdtoString(), auid, status)
            .subscribe({ liaoTALiveData.value = it }, { showToastLiveData.value = it.message })
    }

    fun joinGroup(avRoomId: String, joinGroupListener: JoinGroupListener) {
        // Works outside the repository: the IM engine reports the join outcome straight to the
        // given listener, and no LiveData changes.
        ImEngine.getInstance().joinGroup(avRoomId, joinGroupListener)
    }

    @SuppressLint("CheckResult")
    fun enterh5after() {
        getRepo(RoomReposity::class.java)
            .enterh5after(UserInfoManager.getUserIdtoString())
            .subscribe({ afterH5LiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun iscanbuyfreegrab() {
        getRepo(RoomReposity::class.java)
            .iscanbuyfreegrab(UserInfoManager.getUserIdtoString())
            .subscribe({ freeGrabLiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun endlive(watchCount: String, liveTime: String, isBan: Boolean) {
        // isBan is not sent. It is copied onto the response's ban field before publishing, so the
        // observer receives it with the server data.
        getRepo(RoomReposity::class.java)
            .endlive(UserInfoManager.getUserIdtoString(), watchCount, "0", liveTime)
            .subscribe({
                it.ban = isBan
                endLiveLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun destroyGroup() {
        // A failure appears as a toast, while a success is published to destroyGroupLiveData.
        getRepo(RoomReposity::class.java)
            .destroyGroup(UserInfoManager.getUserIdtoString())
            .subscribe({ destroyGroupLiveData.value = it }, { showToastLiveData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun rucksack() {
        getRepo(RoomReposity::class.java)
            .rucksack(UserInfoManager.getUserIdtoString())
            .subscribe({ rucksackLiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun roomLunbo(auid: String) {
        // Every argument after auid is a fixed literal, so each call asks for the same banner
        // kind.
        getRepo(RoomReposity::class.java)
            .roomLunbo(UserInfoManager.getUserIdtoString(), auid, "room", "1", 1)
            .subscribe({ roomBannerLiveData.value = it }, { it.printStackTrace() })
    }

    fun getOneLiveModel(auid: String) {
        // Unlike most methods, this one has no CheckResult suppression; a failure is shown as a
        // toast.
        getRepo(RoomReposity::class.java)
            .getOneLiveModel(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({
                liveModelLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    fun enterroom(rid: String, secret: String) {
        // The result goes to enterModelLiveData, not to entenModelLiveData, which getEnterRoom
        // fills.
        getRepo(RoomReposity::class.java)
            .enterroom(UserInfoManager.getUserIdtoString(), rid, secret)
            .subscribe({
                enterModelLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


    /**
     * 获取女神头条
     */
    @SuppressLint("CheckResult")
    fun getGoddessHeadPage() {
        getRepo(RoomReposity::class.java)
            .getGoddessHeadPage(UserInfoManager.getUserIdtoString())
            .subscribe({ goddessHeadLiveData.value = it }, { it.printStackTrace() })
    }

    /**
     * 获取女神列表
     */
    @SuppressLint("CheckResult")
    fun getGoddessListPage(goddess: Int, cpi: Int, limit: Int) {
        // The paging values are passed through unchanged; the caller tracks the page, because the
        // ViewModel keeps no paging state.
        getRepo(RoomReposity::class.java)
            .getGoddessListPage(UserInfoManager.getUserIdtoString(), goddess, cpi, limit)
            .subscribe({ goddessListLiveData.value = it }, { it.printStackTrace() })
    }

    /**
     * 是否可以领取奖励
     */
    @SuppressLint("CheckResult")
    fun isPickAward() {
        getRepo(RoomReposity::class.java)
            .isPickAward(UserInfoManager.getUserIdtoString())
            .subscribe({ pickAwardLiveData.value = it }, { it.printStackTrace() })
    }

    /**
     * 获取我的二维码
     */
    @SuppressLint("CheckResult")
    fun getQrCodeImage() {
        getRepo(RoomReposity::class.java)
            .getQrCodeImage(UserInfoManager.getUserIdtoString())
            .subscribe({ qrCodeLiveData.value = it }, { it.printStackTrace() })
    }

    /**
     * 分享回调
     */
    @SuppressLint("CheckResult")
    fun sharecallback(strUid: String, type: Int) {
        // strUid is sent first and the current user second, followed by fixed "0" and ""
        // arguments. type is only wrapped into the published ShareLiveModel.
        getRepo(RoomReposity::class.java)
            .sharecallback(strUid, UserInfoManager.getUserIdtoString(), "0", "")
            .subscribe({
                shareLiveData.value = ShareLiveModel(type, it)
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun getRedPacketInfo() {
        getRepo(RoomReposity::class.java)
            .getRedPacketInfo(UserInfoManager.getUserIdtoString())
            .subscribe({
                redEnvelopeInfoLiveData.value = it
            }, {
                // Code 400 fails silently apart from the printed trace; a non-RenovaceException
                // error is also only printed.
                if (it is RenovaceException) {// code=400 时不提示
                    if (it.code != 400) {
                        showToastLiveData.value = it.message
                    }
                }
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getRedPackets() {
        getRepo(RoomReposity::class.java)
            .getRedPackets(UserInfoManager.getUserIdtoString())
            .subscribe({
                openRedEnvelopeModelLiveData.value = it
            }, {
                // Failures skip the toast and go to a dedicated field, so the observer decides how
                // to show them.
                openRedEnvelopeFailedLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun getRoomInfo(auid: String) {
        getRepo(RoomReposity::class.java)
            .getRoomInfo(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({
                roomInfoLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    fun sendLMRequest(auid: String) {
        getRepo(RoomReposity::class.java)
            .sendLMRequest(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({
                requestLinkMicLiveData.value = it
            }, {
                // A failure sets the failure field and also shows a toast, so observers of
                // requestLinkMicFailedLiveData must not show the message a second time.
                requestLinkMicFailedLiveData.value = it.message
                showToastLiveData.value = it.message
            })
    }

    fun responseLM(uid: String, status: Int) {
        getRepo(RoomReposity::class.java)
            .responseLM(uid, UserInfoManager.getUserIdtoString(), status)
            .subscribe({
                // Only an accepting response with status 1 is published. For status 0, say, a
                // success changes nothing, while a failure still shows a toast.
                if (status == 1) {
                    responseLinkMicLiveData.value = it
                }
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun sendPKRequest(auid: String, sure_PK: String) {
        getRepo(RoomReposity::class.java)
            .sendPKRequest(UserInfoManager.getUserIdtoString(), auid, sure_PK)
            .subscribe({
                pkRequestLiveData.value = it
            }, {
                // Only a RenovaceException with code 401 goes to pkRequestFailedLiveData; any
                // other error, including other codes, becomes a toast.
                if (it is RenovaceException && it.code == 401) {
                    pkRequestFailedLiveData.value = it.message
                } else {
                    showToastLiveData.value = it.message
                }
            })
    }

    @SuppressLint("CheckResult")
    fun sureToMix(pkID: Int, is_pkAgain: Int, old_pk_id: Int) {
        // The fixed 1 is always sent between pkID and is_pkAgain.
        getRepo(RoomReposity::class.java)
            .sureToMix(
                UserInfoManager.getUserIdtoString(),
                pkID,
                1,
                is_pkAgain,
                old_pk_id
            )
            .subscribe({
                // Only the response code is published, so observers compare codes instead of
                // reading the data.
                sureToMixLiveData.value = it.code
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun linkMicSureToMix(auid: String) {
        getRepo(RoomReposity::class.java)
            .linkMicSureToMix(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({
                // As in sureToMix, only the response code is published.
                linkMicSureToMixLiveData.value = it.code
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun switchs(posi: String) {
        // The same version code is passed twice, alongside the configured app channel and the
        // channel read from the app context.
        getRepo(RoomReposity::class.java)
            .switchs(posi, AppConfig.AppChannel, Utility.getVersionCode(appContext()), Utility.getVersionCode(appContext()), ChannelUtil.getChannel(appContext()))
            .subscribe({
                dogGameSwitchLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getSmPushUrl(muid: String, suid: String) {
        // The third argument is always "0", and the result shares pushUrlLiveData with
        // getMypushurl.
        getRepo(RoomReposity::class.java)
            .getSmPushUrl(muid, suid, "0")
            .subscribe({ pushUrlLiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, onViewerFragmentListener: BaseRoomLiveFragment.OnViewerFragmentListener?) {
        // Enters by the LiveModel's chatRoomId using the app-wide App.secretPsd.
        getRepo(RoomReposity::class.java)
            .getEnterRoom(liveModel.chatRoomId, UserInfoManager.getUserIdtoString(), App.secretPsd)
            .subscribe({
                entenModelLiveData.value =
                    EnterRoomWrap(liveModel, it)
            }, {
                // On failure no LiveData is set. The listener, if one was given, is told the
                // anchor is offline for this LiveModel.
                onViewerFragmentListener?.isAnchorOnLine(liveModel, false)
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun receiveUser(uid: Int, auid: Int, type: Int) {
        getRepo(RoomReposity::class.java)
            .receiveUser(uid, auid, type)
            .subscribe({}, {})
    }

    fun getPKsteamurl(auid: String) {
        getRepo(RoomReposity::class.java)
            .getPKsteamurl(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({ pKSteamUrlLiveData.value = it }, { showToastLiveData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun chosePKType() {
        getRepo(RoomReposity::class.java)
            .chosePKType(UserInfoManager.getUserIdtoString())
            .subscribe({ choosePkLiveData.value = it }, { showToastLiveData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun getGiftList() {
        getRepo(RoomReposity::class.java)
            .getGiftList(UserInfoManager.getUserIdtoString())
            .subscribe({ getGiftList.value = it }, {
                // Clearing the value to null on failure lets observers leave a loading state; they
                // must handle null.
                getGiftList.value = null
                it.printStackTrace()
            })
    }

    /**
     * Holds at most one listener; each call to setBuyGiftListener replaces the previous one, and
     * only getBuygrab uses it.
     */
    private var mBuyGiftListener: BuyGiftListener? = null

    interface BuyGiftListener {
        fun buyGift(giftModel: GiftModel, bean: GiftAnimationModel.DataBean)
    }

    fun setBuyGiftListener(buyGiftListener: BuyGiftListener) {
        mBuyGiftListener = buyGiftListener
    }

    @SuppressLint("CheckResult")
    fun userAuthInfo() {
        getRepo(RoomReposity::class.java)
            .userAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe({ userAuthInfoLiveData.value = it }, { showToastLiveData.value = it.message })
    }

    /**
     * 邀请女神上主播位
     */
    @SuppressLint("CheckResult")
    fun inviteGoddessCard(ouid: String?,type:String?) {
        // Both arguments are nullable, but !! throws a NullPointerException before any request if
        // either one is null.
        getRepo(RoomReposity::class.java)
            .inviteGoddessCard(ouid!!, type!!)
            .subscribe({ inviteLiveData.value = it
                // On success the same fixed toast text is shown for every type, after the result
                // is published.
                showToastLiveData.value = "已拒绝"    }, { showToastLiveData.value = it.message })
    }

    /**
     * 连麦状态 主播断开连麦
     */
    fun endLM() {
        getRepo(RoomReposity::class.java)
            .endLM(UserInfoManager.getUserIdtoString())
            .subscribe({
                endLinkMicLiveData.value = it
                // The fixed toast is shown after endLinkMicLiveData is set, so observers see the
                // new state before the message appears.
                showToastLiveData.value = "连麦断开"
            }, {
                showToastLiveData.value = it.message
            })
    }

    /**
     * 获取主播花粉任务
     */
    @SuppressLint("CheckResult")
    fun pollenAnchorTask(auid: Int) {
        // Uses the numeric user id rather than the string form, matching the Int auid used by the
        // pollen and fans calls.
        getRepo(RoomReposity::class.java)
            .pollenAnchorTask(UserInfoManager.getUserId(), auid)
            .subscribe({
                pollenTaskLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 收集花粉
     */
    @SuppressLint("CheckResult")
    fun collectPollen(auid: Int) {
        getRepo(RoomReposity::class.java)
            .collectPollen(UserInfoManager.getUserId(), auid)
            .subscribe({
                collectPollenLiveData.value = it
                // A successful collection also shows the response's own message as a toast.
                showToastLiveData.value = it.message
            }, {
                if (it is RenovaceException) {
                    // Code 5001 goes to collectFailLiveData instead of a toast. An error that is
                    // not a RenovaceException is neither shown nor printed.
                    if (it.code == 5001) {
                        collectFailLiveData.value = it.message
                    } else {
                        showToastLiveData.value = it.message
                    }
                }

            })
    }

    @SuppressLint("CheckResult")
    fun fansSignIn(auid: Int) {
        // Also uses the numeric user id; success is published to fansCheckLiveData, and a failure
        // becomes a toast.
        getRepo(RoomReposity::class.java)
            .fansSignIn(UserInfoManager.getUserId(), auid)
            .subscribe({
                fansCheckLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }
}
