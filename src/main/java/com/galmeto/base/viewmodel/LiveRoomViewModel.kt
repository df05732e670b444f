/*
 * Exposes the live room's server calls to the screen as observable LiveData. Each public method
 * reads the current user's id from UserInfoManager, calls one RoomReposity method obtained through
 * getRepo, subscribes, and on success writes the result into its matching LiveData field. On
 * failure a method either posts the error message to the inherited showToastLiveData, routes
 * chosen RenovaceException codes to a dedicated failure LiveData, or only prints the stack trace.
 * Every field is created lazily on first access, so the observing screen and the setting callback
 * share one instance, and LiveData.setValue is only legal on the main thread, so each callback
 * relies on the stream delivering there.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.GiftListModel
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
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

/**
 * View model for a live room screen; the application and the optional Bundle go unchanged to
 * BaseViewModel, and no state is kept besides the LiveData fields.
 */
class LiveRoomViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {
    val roomMemberLiveData by lazy { MutableLiveData<CommonListResult<MemberModel>>() }
    val followLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val priceLiveData by lazy { MutableLiveData<CommonParseModel<UsepropConfigModel>>() }
    val myCoinNumLiveData by lazy { MutableLiveData<MyCoinNum>() }
    val myCapitalLiveData by lazy { MutableLiveData<MyCapitalModel>() }

    val authInfoLiveData by lazy { MutableLiveData<AuthInfoModel>() }
    val userInfoLiveData by lazy { MutableLiveData<UserInfoModel>() }
    val pushUrlLiveData by lazy { MutableLiveData<PushUrlModel>() }
    val startLiveLiveData by lazy { MutableLiveData<StartLiveModel>() }
    val outRoomData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val reportLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val partnerLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val liaoTALiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val afterH5LiveData by lazy { MutableLiveData<CommonParseModel<AftrtHtmlModel>>() }
    val mixtwostreamLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val freeGrabLiveData by lazy { MutableLiveData<CommonParseModel<GetFreeGrabModel>>() }
    val endLiveLiveData by lazy { MutableLiveData<EndLiveModel>() }
    val destroyGroupLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val rucksackLiveData by lazy { MutableLiveData<CommonParseModel<GiftPackModel>>() }
    val roomBannerLiveData by lazy { MutableLiveData<CommonListResult<BannerModel>>() }

    val sendGiftErrorLiveData by lazy { MutableLiveData<Int>() }
    val errorInfoLiveData by lazy { MutableLiveData<String>() }
    //女神榜单头布局
    val goddessHeadLiveData by lazy { MutableLiveData<CommonParseModel<GoddessHeadModel>>() }
    //女神榜单列表
    val goddessListLiveData by lazy { MutableLiveData<CommonParseModel<GoddessListModel>>() }
    //领取每日奖励
    val pickAwardLiveData by lazy { MutableLiveData<CommonParseModel<PickGoddessRewardModel>>() }
    //主播公告
    val announceLiveData by lazy { MutableLiveData<CommonListResult<String>>() }

//获取二维码图片
    val qrCodeLiveData by lazy { MutableLiveData<CommonParseModel<QrCodeModel>>() }

    /**
     * Set only by sharecallback, carrying the caller's type next to the server's reply.
     */
    val shareLiveData by lazy { MutableLiveData<ShareLiveModel>() }
//红包雨信息
    val redEnvelopeInfoLiveData by lazy { MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>>() }
    val openRedEnvelopeModelLiveData by lazy { MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>>() }
    /**
     * Receives the message of every getRedPackets failure; that method shows no toast of its own.
     */
    val openRedEnvelopeFailedLiveData by lazy { MutableLiveData<String>() }

    val roomInfoLiveData by lazy { MutableLiveData<CommonParseModel<RoomInfoModel>>() }
    val pkRequestLiveData by lazy { MutableLiveData<CommonParseModel<PKRequestBean>>() }
    /**
     * Set only when sendPKRequest fails with a RenovaceException of code 401; other failures
     * become toasts.
     */
    val pkRequestFailedLiveData by lazy { MutableLiveData<String>() }
    /**
     * Holds only the response code from sureToMix, not the response body.
     */
    val sureToMixLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Holds only the response code from linkMicSureToMix.
     */
    val linkMicSureToMixLiveData by lazy { MutableLiveData<Int>() }
    val enterModelLiveData by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }
    val liveModelLiveData by lazy { MutableLiveData<CommonParseModel<LiveModel>>() }
    val requestLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val responseLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val pKSteamUrlLiveData by lazy { MutableLiveData<CommonParseModel<PKStreamModel>>() }
    /**
     * Named like the method that fills it; it is set to null on failure, so observers must accept
     * a null value.
     */
    val getGiftList by lazy { MutableLiveData<GiftListModel>() }
    val choosePkLiveData by lazy { MutableLiveData<CommonParseModel<ChoosePKModel>>() }
    val userAuthInfoLiveData by lazy { MutableLiveData<CommonParseModel<UserAuthInfoModel>>() }
    /**
     * Filled together with a toast when sendLMRequest fails, so the screen can react beyond the
     * message.
     */
    val requestLinkMicFailedLiveData by lazy { MutableLiveData<String>() }
    //结束连麦
    val endLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val fansCheckLiveData by lazy { MutableLiveData<CommonParseModel<FansCheckModel>>() }
    val pollenTaskLiveData by lazy { MutableLiveData<CommonParseModel<PollenTaskModel>>() }
    val collectPollenLiveData by lazy { MutableLiveData<CommonParseModel<CollectPollenModel>>() }
    /**
     * Set only for a RenovaceException with code 5001 from collectPollen.
     */
    val collectFailLiveData by lazy { MutableLiveData<String>() }
    val raiderLiveData by lazy { MutableLiveData<CommonParseModel<RaiderModel>>() }
    //查询连麦状态
    fun anchorLmStatus(auid: String) {
        // The success result is discarded, so this call only ever surfaces something when it
        // fails, as a toast.
        getRepo(RoomReposity::class.java)
            .anchorLmStatus(
                uid = UserInfoManager.getUserIdtoString(),
                auid = auid
            )
            .subscribe({

            }) {
                showToastLiveData.value = it.message
            }
    }
    //     主播公告
    @SuppressLint("CheckResult")
    fun anchorannounce() {
        // Failures are only printed, so announceLiveData keeps its previous value and observers
        // are not notified.
        getRepo(RoomReposity::class.java)
            .anchorannounce(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                announceLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }
    @SuppressLint("CheckResult")
    fun chosePKType() {
        // Asks for the PK type choice for the current user; any failure message goes to the toast.
        getRepo(RoomReposity::class.java)
            .chosePKType(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                choosePkLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }
//女神榜攒花粉
    @SuppressLint("CheckResult")
    fun collectPollen(auid:Int) {
        // Passes the numeric user id from getUserId, unlike the string id used by most methods
        // here.
        getRepo(RoomReposity::class.java)
            .collectPollen(
                UserInfoManager.getUserId(),
                auid
            )
            .subscribe({
                // Success updates both the model and the toast, so the server's own message is
                // always shown.
                collectPollenLiveData.value = it
                showToastLiveData.value = it.message
            }) {
                // Example: a RenovaceException with code 5001 goes to collectFailLiveData; one
                // with code 400, or any other Throwable, becomes a toast.
                if (it is RenovaceException) {
                    if (it.code==5001){
                        collectFailLiveData.value = it.message
                    }else showToastLiveData.value = it.message
                } else showToastLiveData.value = it.message

            }
    }

    @SuppressLint("CheckResult")
    fun destroyGroup() {
        // Success posts the server reply for the group teardown; failure only shows a toast.
        getRepo(RoomReposity::class.java)
            .destroyGroup(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                destroyGroupLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }

    fun endLM() {
        // On success the reply is posted and a fixed toast saying the link mic was disconnected is
        // shown, regardless of the reply's contents.
        getRepo(RoomReposity::class.java)
            .endLM(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                endLinkMicLiveData.value = it
                showToastLiveData.value = "连麦断开"
            }) {
                showToastLiveData.value = it.message
            }
    }

    fun enterroom(rid: String, secret: String) {
        // rid and secret are forwarded unchanged with the current user's id; the result feeds
        // enterModelLiveData.
        getRepo(RoomReposity::class.java)
            .enterroom(
                uid = UserInfoManager.getUserIdtoString(),
                rid = rid,
                secret = secret
            )
            .subscribe({
                enterModelLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }

    //粉丝签到
    @SuppressLint("CheckResult")
    fun fansSignIn(auid:Int) {
        // Uses the numeric user id; the auid identifies whose fans check-in is being made.
        getRepo(RoomReposity::class.java)
            .fansSignIn(
                UserInfoManager.getUserId(),
                auid
            )
            .subscribe({
                fansCheckLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }
    @SuppressLint("CheckResult")
    fun getGiftList() {
        // Both outcomes update getGiftList, so an observer always hears back, with null meaning
        // the request failed.
        getRepo(RoomReposity::class.java)
            .getGiftList(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                getGiftList.value = it
            }) {
                getGiftList.value = null
                it.printStackTrace()
            }
    }
//女神榜单头布局
    @SuppressLint("CheckResult")
    fun getGoddessHeadPage() {
        // Failures are only printed, leaving goddessHeadLiveData untouched.
        getRepo(RoomReposity::class.java)
            .getGoddessHeadPage(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                goddessHeadLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }
    //女神榜单列表
    @SuppressLint("CheckResult")
    fun getGoddessListPage(goddess:Int,cpi:Int,limit:Int) {
        // uid keeps its own position, so goddess, cpi and limit follow it positionally in that
        // order.
        getRepo(RoomReposity::class.java)
            .getGoddessListPage(
                uid = UserInfoManager.getUserIdtoString(),goddess,cpi,limit
            )
            .subscribe({
                goddessListLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }

    fun getOneLiveModel(auid: String) {
        // Result goes to liveModelLiveData; failures become toasts.
        getRepo(RoomReposity::class.java)
            .getOneLiveModel(
                uid = UserInfoManager.getUserIdtoString(),
                auid = auid
            )
            .subscribe({
                liveModelLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }

    fun getPKsteamurl(auid: String) {
        // Fetches the PK stream data for auid; failures become toasts.
        getRepo(RoomReposity::class.java)
            .getPKsteamurl(
                uid = UserInfoManager.getUserIdtoString(), auid = auid
            )
            .subscribe({
                pKSteamUrlLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }
    @SuppressLint("CheckResult")
    fun getQrCodeImage() {
        // Failures are only printed, so no QR code update reaches observers.
        getRepo(RoomReposity::class.java)
            .getQrCodeImage(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                qrCodeLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }
    @SuppressLint("CheckResult")
    fun getRedPacketInfo() {
        // Result goes to redEnvelopeInfoLiveData; the error branch decides whether the user sees
        // anything.
        getRepo(RoomReposity::class.java)
            .getRedPacketInfo(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                redEnvelopeInfoLiveData.value =  it
            }) {
                // Example: a RenovaceException with code 500 shows a toast, one with code 400 does
                // not, and any other Throwable is never toasted; all are printed.
                if (it is RenovaceException&&it.code!=400){
                    showToastLiveData.value = it.message
                }
                it.printStackTrace()
            }
    }
    @SuppressLint("CheckResult")
    fun getRedPackets() {
        // Unlike getRedPacketInfo, failures are not toasted here but handed to
        // openRedEnvelopeFailedLiveData.
        getRepo(RoomReposity::class.java)
            .getRedPackets(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                openRedEnvelopeModelLiveData.value =  it
            }) {
                openRedEnvelopeFailedLiveData.value = it.message
            }
    }
    @SuppressLint("CheckResult")
    fun getRoomInfo(auid: String) {
        // Result goes to roomInfoLiveData; failures become toasts.
        getRepo(RoomReposity::class.java)
            .getRoomInfo(
                uid = UserInfoManager.getUserIdtoString(),
                auid = auid
            )
            .subscribe({
                roomInfoLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }
    @SuppressLint("CheckResult")
    fun isPickAward() {
        // Failures are only printed; observers of pickAwardLiveData get nothing then.
        getRepo(RoomReposity::class.java)
            .isPickAward(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                pickAwardLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }
    @SuppressLint("CheckResult")
    fun linkMicSureToMix(auid: String) {
        // Sibling of sureToMix for link mic: only the reply's code is posted, leaving the screen
        // to decide from the code.
        getRepo(RoomReposity::class.java)
            .linkMicSureToMix(
                uid = UserInfoManager.getUserIdtoString(),
                auid = auid
            )
            .subscribe({
                linkMicSureToMixLiveData.value = it.code

            }) {
                showToastLiveData.value = it.message
            }
    }
    //丢失的粉丝
    @SuppressLint("CheckResult")
    fun lostRaidersPage( page:Int) {
        // The page size is fixed at 20, so page selects which block of 20 entries is returned.
        getRepo(RoomReposity::class.java)
            .lostRaidersPage(
                UserInfoManager.getUserId(),
                page,
                20
            )
            .subscribe({
               raiderLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }

    //花粉任务信息
    @SuppressLint("CheckResult")
    fun pollenAnchorTask(auid:Int) {
        // Uses the numeric user id; failures are only printed.
        getRepo(RoomReposity::class.java)
            .pollenAnchorTask(
                UserInfoManager.getUserId(),
                auid
            )
            .subscribe({
                pollenTaskLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }

    /**
     * The uid parameter is the other party's id and goes first, with the current user's id second,
     * then status.
     */
    fun responseLM(uid: String, status: Int) {
        getRepo(RoomReposity::class.java)
            .responseLM(
                uid,
                UserInfoManager.getUserIdtoString(),
                status
            )
            .subscribe({
                // Only status 1 posts the reply; for any other status a success produces no
                // LiveData update, e.g. status 0 is silent.
                if (status == 1) responseLinkMicLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }
//轮播
    @SuppressLint("CheckResult")
    fun roomLunbo(auid:String) {
        // Sends the current user id, auid and three fixed arguments; the list goes to
        // roomBannerLiveData and failures are only printed.
        getRepo(RoomReposity::class.java)
            .roomLunbo(
                UserInfoManager.getUserIdtoString(),
                auid,
                "room",
                "1",
                1
            )
            .subscribe({
                roomBannerLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }
    @SuppressLint("CheckResult")
    fun rucksack() {
        // Result goes to rucksackLiveData; failures are only printed.
        getRepo(RoomReposity::class.java)
            .rucksack(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                rucksackLiveData.value = it
            }) {
                it.printStackTrace()
            }
    }

    fun sendLMRequest(auid: String) {
        // Result goes to requestLinkMicLiveData; the error branch fills two LiveData fields.
        getRepo(RoomReposity::class.java)
            .sendLMRequest(
                uid = UserInfoManager.getUserIdtoString(),
                auid = auid
            )
            .subscribe({
                requestLinkMicLiveData.value = it
            }) {
                // The failure LiveData is set before the toast, so the screen gets both the event
                // and the message.
                requestLinkMicFailedLiveData.value = it.message
                showToastLiveData.value = it.message
            }
    }
    @SuppressLint("CheckResult")
    fun sendPKRequest(auid: String, sure_PK: String) {
        // sure_PK is forwarded unchanged as the third argument after the two user ids.
        getRepo(RoomReposity::class.java)
            .sendPKRequest(
                UserInfoManager.getUserIdtoString(),
                auid,
                sure_PK
            )
            .subscribe({
                pkRequestLiveData.value = it
            }) {
                // Example: a RenovaceException with code 401 goes to pkRequestFailedLiveData; code
                // 500 or a non-Renovace error becomes a toast.
                if (it is RenovaceException && it.code == 401) {
                    pkRequestFailedLiveData.value = it.message
                } else showToastLiveData.value = it.message
            }
    }
    //分享成功回调
    @SuppressLint("CheckResult")
    fun sharecallback(strUid: String, type:Int) {
        // type is never sent to the server; it only rides along in ShareLiveModel so the observer
        // knows which share finished.
        getRepo(RoomReposity::class.java)
            .sharecallback(
                strUid,
                UserInfoManager.getUserIdtoString(),
                "0",
                ""
            )
            .subscribe({
                // Wraps the caller's type and the reply together so one observer can tell the
                // outcome apart per share type.
                shareLiveData.value = ShareLiveModel(type,it)

            }) {
                showToastLiveData.value = it.message
            }
    }
    @SuppressLint("CheckResult")
    fun sureToMix(pkID: Int, is_pkAgain: Int, old_pk_id: Int) {
        // A fixed 1 is passed between pkID and is_pkAgain; old_pk_id is forwarded unchanged.
        getRepo(RoomReposity::class.java)
            .sureToMix(
                UserInfoManager.getUserIdtoString(),
                pkID,
                1,
                is_pkAgain,
                old_pk_id
            )
            .subscribe({
                // Only the response code is posted, so the body of the reply is dropped.
                sureToMixLiveData.value = it.code

            }) {
                showToastLiveData.value = it.message
            }
    }
    @SuppressLint("CheckResult")
    fun userAuthInfo() {
        // Result goes to userAuthInfoLiveData; failures become toasts.
        getRepo(RoomReposity::class.java)
            .userAuthInfo(
                uid = UserInfoManager.getUserIdtoString()
            )
            .subscribe({
                userAuthInfoLiveData.value = it

            }) {
                showToastLiveData.value = it.message
            }
    }
    //发送任务回调
    @SuppressLint("CheckResult")
    fun userwatchtask(times: String) {
        // times is sent with the current user's id; the success result is discarded and failures
        // are only printed, so nothing reaches the screen.
        getRepo(RoomReposity::class.java)
            .userwatchtask(
                UserInfoManager.getUserIdtoString(),
                times
            )
            .subscribe({
            }) {
                it.printStackTrace()

            }
    }
    /**
     * Pairs the caller-supplied type with the server reply from sharecallback for shareLiveData
     * observers.
     */
    class ShareLiveModel(val type: Int, val model: CommonParseModel<Any>)
}
