/*
 * Wraps each call on the room service in an RxJava Observable so that callers subscribe to results
 * instead of calling the service directly. Every method follows one pattern: it builds a
 * SimpleDataSource typed to the returned payload, makes the call on the inherited apiService
 * inside that data source's lambda, and returns asObservable(). The helper depends on the response
 * shape. Bare models go through filterHttpCode, CommonParseModel results through
 * onlyFilterHttpCode, and CommonListResult results through listOnlyFilterHttpCode, while
 * getGiftList and receiveUser use no helper. The class declares no fields of its own, so calls
 * share nothing here beyond apiService.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * The type argument names the service whose methods apiService is called with below. To add an
 * endpoint, declare it on RoomService and then wrap it here in the same SimpleDataSource, helper
 * and asObservable() shape.
 */
class RoomReposity : BaseReposity<RoomService>() {

    /**
     * Forwards uid, auid, type, count and gift unchanged and does no range checks. The payload
     * comes back inside CommonParseModel, so onlyFilterHttpCode is the helper used.
     */
    fun buyfreegrab(
        uid: String,
        auid: String,
        type: Int,
        count: Int,
        gift: Int
    ): Observable<CommonParseModel<BuyFreeGrabModel>> {
        // In every method, the type argument given to SimpleDataSource is the declared return
        // element. Changing the return type of one method means changing both places, and the
        // helper too if the wrapper changes.
        return SimpleDataSource<CommonParseModel<BuyFreeGrabModel>> {
            onlyFilterHttpCode(apiService.buyfreegrab(uid, auid, type, count, gift))
        }.asObservable()
    }

    //送礼信息
    fun getGiftList(uid: String): Observable<GiftListModel> {
        return SimpleDataSource<GiftListModel> {
            // Unlike most methods here, the service result goes into the data source with no
            // filter helper around it.
            apiService.getGiftList(uid)
        }.asObservable()
    }

    //获取用户信息
    fun getRoomUserInfo(peerId: String, type: Int, auid: String): Observable<UinfoModel> {
        return SimpleDataSource<UinfoModel> {
            // Returns a bare UinfoModel rather than a CommonParseModel, which is why
            // filterHttpCode is used here. The helper choice follows the wrapper type throughout
            // this class.
            filterHttpCode(apiService.getRoomUserInfo(peerId, type, auid))
        }.asObservable()
    }

    //结束直播页
    fun endlive(
        uid: String,
        watchCount: String,
        admireCount: String,
        timeSpan: String
    ): Observable<EndLiveModel> {
        return SimpleDataSource<EndLiveModel> {
            // watchCount, admireCount and timeSpan are Strings, and they are forwarded without
            // parsing. Any numeric formatting is left to the caller.
            filterHttpCode(apiService.endlive(uid, watchCount, admireCount, timeSpan))
        }.asObservable()
    }

    //设置禁止或者解除禁言
    fun setnospeaking(
        uid: String,
        delluid: String,
        crid: String,
        type: String,
        timespan: String
    ): Observable<Any> {
        return SimpleDataSource<Any> {
            // The payload is typed Any, so subscribers must cast it if they need its content. The
            // type and timespan values are passed as given.
            filterHttpCode(apiService.setnospeaking(uid, delluid, crid, type, timespan))
        }.asObservable()
    }

    /**
     * Shares PushUrlModel with getMypushurl but takes two user ids and a cross value instead of
     * one uid. Both use filterHttpCode because the model is returned bare.
     */
    fun getSmPushUrl(
        muid: String,
        suid: String,
        cross: String
    ): Observable<PushUrlModel> {
        return SimpleDataSource<PushUrlModel> {
            filterHttpCode(apiService.getSmPushUrl(muid, suid, cross))
        }.asObservable()
    }

    //禁止或者解除禁止登录
    fun setnologin(delluid: String, uid: String): Observable<Any> {
        // Here delluid comes before uid, the reverse of setnospeaking. Both are Strings, so the
        // compiler cannot catch a swap, and callers must keep this order.
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.setnologin(delluid, uid))
        }.asObservable()
    }

    //获取我的直播推流
    fun getMypushurl(uid: String): Observable<PushUrlModel> {
        return SimpleDataSource<PushUrlModel> {
            // Only uid is sent. The bare PushUrlModel is filtered with filterHttpCode, as in
            // getSmPushUrl.
            filterHttpCode(apiService.getMypushurl(uid))
        }.asObservable()
    }

    //获本场魅力金币
    fun getMyCoin(uid: String): Observable<MyCoinNum> {
        return SimpleDataSource<MyCoinNum> {
            // A bare MyCoinNum result, so filterHttpCode applies rather than the wrapped-model
            // helper.
            filterHttpCode(apiService.getMyCoin(uid))
        }.asObservable()
    }

    /**
     * 获取Pk推流地址接口
     */
    fun getPKsteamurl(uid: String, auid: String): Observable<CommonParseModel<PKStreamModel>> {
        // PKStreamModel is wrapped in CommonParseModel, so onlyFilterHttpCode is used. The other
        // stream-address calls return a bare PushUrlModel and use filterHttpCode.
        return SimpleDataSource<CommonParseModel<PKStreamModel>> {
            onlyFilterHttpCode(apiService.getPKsteamurl(uid, auid))
        }.asObservable()
    }

    /**
     * All six arguments, including imei and token, are Strings forwarded without checks in this
     * layer. The LoginModel has to be read out of its CommonParseModel wrapper.
     */
    fun openclientlogin(referer: String, nickname: String, headimgurl: String, sex: String, imei: String, token: String): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource<CommonParseModel<LoginModel>> {
            onlyFilterHttpCode(
                apiService.openclientlogin(referer, nickname, headimgurl, sex, imei, token)
            )
        }.asObservable()
    }

    /**
     * 进入房间接口
     */
    fun getEnterRoom(rid: String, uid: String, secret: String): Observable<NewEnterModel> {
        return SimpleDataSource<NewEnterModel> {
            // Takes rid before uid, whereas enterroom takes uid before rid. Both return
            // NewEnterModel: here bare through filterHttpCode, there wrapped in CommonParseModel.
            filterHttpCode(apiService.getEnterRoom(rid, uid, secret))
        }.asObservable()
    }

    /**
     * 退出房间接口
     */
    fun getOutRoom(rid: String, uid: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // The inner payload is Any, so the CommonParseModel wrapper is the only typed part
            // subscribers see.
            onlyFilterHttpCode(apiService.getOutRoom(rid, uid))
        }.asObservable()
    }

    /**
     * Twelve String arguments, including longitude, latitude and iscryptshow, are forwarded by
     * position. Because they all share one type, a reordering here or in the service method would
     * still compile but send values in the wrong slots.
     */
    fun getStartLive(
        uid: String,
        username: String,
        avatar: String,
        title: String,
        cover: String,
        chatRoomId: String,
        avRoomId: String,
        longitude: String,
        latitude: String,
        address: String,
        iscryptshow: String,
        room_password: String
    ): Observable<StartLiveModel> {
        return SimpleDataSource<StartLiveModel> {
            filterHttpCode(
                apiService.getStartLive(
                    uid,
                    username,
                    avatar,
                    title,
                    cover,
                    chatRoomId,
                    avRoomId,
                    longitude,
                    latitude,
                    address,
                    iscryptshow,
                    room_password
                )
            )
        }.asObservable()
    }

    /**
     * 设置禁播
     */
    fun setControlLiveSteam(adminUid: String, showId: String, timespan: String): Observable<Any> {
        return SimpleDataSource<Any> {
            // Returns an untyped payload through filterHttpCode, like setnospeaking and
            // setnologin.
            filterHttpCode(apiService.setControlLiveSteam(adminUid, showId, timespan))
        }.asObservable()
    }

    /**
     * Returns UsepropConfigModel bare through filterHttpCode. getAllprice returns the same model
     * inside CommonParseModel, so subscribers read the two differently.
     */
    fun getUseprop(
        uid: String,
        auid: String,
        field: String,
        contents: String
    ): Observable<UsepropConfigModel> {
        return SimpleDataSource<UsepropConfigModel> {
            filterHttpCode(apiService.getUseprop(uid, auid, field, contents))
        }.asObservable()
    }

    /**
     * 获取直播间广播&横幅
     * @param auid 主播Uid
     */
    fun roomLunbo(
        uid: String,
        auid: String,
        posi: String,
        auth: String,
        activitytype: Int
    ): Observable<CommonListResult<BannerModel>> {
        return SimpleDataSource<CommonListResult<BannerModel>> {
            // The result is a CommonListResult, which is why listOnlyFilterHttpCode is used rather
            // than either single-object helper. activitytype is the only Int among the five
            // arguments.
            listOnlyFilterHttpCode(
                apiService.roomLunbo(
                    uid,
                    auid,
                    posi,
                    auth,
                    activitytype
                )
            )
        }.asObservable()
    }

    /**
     * 获取本场魅力值
     */
    fun getCollectionRank(
        uid: String,
        number: Int
    ): Observable<CommonListResult<CollectionModel>> {
        return SimpleDataSource<CommonListResult<CollectionModel>> {
            // number is an Int passed straight through, and this layer puts no limit on it.
            listOnlyFilterHttpCode(apiService.getCollectionRank(uid, number))
        }.asObservable()
    }

    /**
     * 直播间管理
     */
    fun getGroupManage(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<Any> {
        return SimpleDataSource<Any> {
            // Six String arguments go through by position. Swapping uid and adminUid, or any other
            // two, would compile, so keep this order matched to the service signature.
            filterHttpCode(
                apiService.getGroupManage(
                    uid,
                    adminUid,
                    command,
                    type,
                    dellUid,
                    cpi
                )
            )
        }.asObservable()
    }

    /**
     * 获取直播间管理人员列表
     */
    fun groupadmin(
        uid: String,
        type: String,
        adminUid: String,
        cpi: String
    ): Observable<InviteModel> {
        return SimpleDataSource<InviteModel> {
            // The result comes back as a bare InviteModel through filterHttpCode, not as a
            // CommonListResult, even though getRoomMember delivers members in the list wrapper.
            filterHttpCode(apiService.groupadmin(uid, type, adminUid, cpi))
        }.asObservable()
    }

    /**
     * 获取我的直播间信息
     */
    fun settingcenter(uid: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource<CommonParseModel<UserInfoModel>> {
            // UserInfoModel is read out of CommonParseModel, so onlyFilterHttpCode applies.
            onlyFilterHttpCode(apiService.settingcenter(uid))
        }.asObservable()
    }

    /**
     * 获取主播资金信息
     */
    fun getMyCapital(uid: String): Observable<MyCapitalModel> {
        return SimpleDataSource<MyCapitalModel> {
            // A bare MyCapitalModel result, hence filterHttpCode.
            filterHttpCode(apiService.getMyCapital(uid))
        }.asObservable()
    }

    /**
     * 获取特殊奖励礼物或跑道礼物
     */
    fun getSpecialGift(uid: String): Observable<CommonParseModel<SpecialGiftModel>> {
        return SimpleDataSource<CommonParseModel<SpecialGiftModel>> {
            // Only uid is sent, and SpecialGiftModel arrives wrapped in CommonParseModel.
            onlyFilterHttpCode(
                apiService.getSpecialGift(
                uid
            ))
        }.asObservable()
    }
    /**
     * 获取发送红包详情
     */
    fun getRedPacketInfo(uid: String): Observable<CommonParseModel<RedEnvelopeInfoModel>> {
        return SimpleDataSource<CommonParseModel<RedEnvelopeInfoModel>> {
            // This call and getRedPackets both take only uid, so no packet id is passed from this
            // layer.
            onlyFilterHttpCode(apiService.getRedPacketInfo(uid))
        }.asObservable()
    }

    /**
     * 领取红包
     */
    fun getRedPackets(uid: String): Observable<CommonParseModel<OpenRedEnvelopeModel>> {
        return SimpleDataSource<CommonParseModel<OpenRedEnvelopeModel>> {
            // OpenRedEnvelopeModel is wrapped, so onlyFilterHttpCode is used, as in
            // getRedPacketInfo.
            onlyFilterHttpCode(apiService.getRedPackets(uid))
        }.asObservable()
    }

    /**
     * 进入房间调用
     */
    fun getRoomInfo(uid: String, auid: String): Observable<CommonParseModel<RoomInfoModel>> {
        return SimpleDataSource<CommonParseModel<RoomInfoModel>> {
            // RoomInfoModel is imported from com.galmeto.base rather than the bean package, but it
            // is wrapped and filtered like every other CommonParseModel result.
            onlyFilterHttpCode(apiService.getRoomInfo(uid, auid))
        }.asObservable()
    }

    /**
     * 观看任务接口
     */
    fun userwatchtask(uid: String, times: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // times is a String forwarded as given, and the repository keeps no count of its own
            // between calls.
            onlyFilterHttpCode(apiService.userwatchtask(uid, times))
        }.asObservable()
    }

    /**
     * 举报
     */
    fun getReport(
        uid: String,
        ruid: String,
        reason: String,
        isAnonymous: Boolean
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // isAnonymous is passed to the service as a Boolean and is not converted to text here.
            onlyFilterHttpCode(apiService.getReport(uid, ruid, reason, isAnonymous))
        }.asObservable()
    }

    /**
     * 连麦
     */
    fun sureToMix(
        uid: String,
        mixType: Int,
        slot: Int,
        position: Int,
        anchorTime: Int
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // mixType, slot, position and anchorTime are Ints forwarded without validation. This
            // class holds no record of the current mix.
            onlyFilterHttpCode(
                apiService.sureToMix(
                    uid,
                    mixType,
                    slot,
                    position,
                    anchorTime
                )
            )
        }.asObservable()
    }

    /**
     * 合流
     */
    fun mixtwostream(
        uid: String,
        othersId: String,
        command: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // command is a String passed as given, and this layer does not restrict it to any set
            // of values.
            onlyFilterHttpCode(apiService.mixtwostream(uid, othersId, command))
        }.asObservable()
    }

    /**
     * 回应连麦
     */
    fun responseLM(
        uid: String,
        auid: String,
        state: Int
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // state is an Int here, while userResponseCoin takes its status as a String. Callers
            // must use the type each method expects.
            onlyFilterHttpCode(apiService.responseLM(uid, auid, state))
        }.asObservable()
    }

    /**
     * 选择Pk类型
     */
    fun chosePKType(uid: String): Observable<CommonParseModel<ChoosePKModel>> {
        return SimpleDataSource<CommonParseModel<ChoosePKModel>> {
            // Only uid is sent, and ChoosePKModel comes back inside CommonParseModel.
            onlyFilterHttpCode(apiService.chosePKType(uid))
        }.asObservable()
    }

    /**
     * 主播authinfo
     */
    fun userAuthInfo(uid: String): Observable<CommonParseModel<UserAuthInfoModel>> {
        return SimpleDataSource<CommonParseModel<UserAuthInfoModel>> {
            // userAuthInfo returns UserAuthInfoModel inside CommonParseModel, while getAuthInfo
            // takes the same uid but returns a bare AuthInfoModel through filterHttpCode.
            onlyFilterHttpCode(apiService.userAuthInfo(uid))
        }.asObservable()
    }

    /**
     * Also takes only uid but returns a bare model, so it uses filterHttpCode where userAuthInfo
     * uses onlyFilterHttpCode.
     */
    fun getAuthInfo(uid: String): Observable<AuthInfoModel> {
        return SimpleDataSource<AuthInfoModel> {
            filterHttpCode(apiService.getAuthInfo(uid))
        }.asObservable()
    }

    /**
     * pk
     */
    fun sendPKRequest(
        uid: String,
        ouid: String,
        sure_PK: String
    ): Observable<CommonParseModel<PKRequestBean>> {
        return SimpleDataSource<CommonParseModel<PKRequestBean>> {
            // sure_PK is a String forwarded as given, and the PKRequestBean comes back inside
            // CommonParseModel.
            onlyFilterHttpCode(apiService.sendPKRequest(uid, ouid, sure_PK))
        }.asObservable()
    }

    /**
     * 主播处理其他人连麦的接通还是拒绝
     */
    fun userResponseCoin(
        uid: String,
        auid: String,
        status: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // status is a String, unlike the Int state of responseLM. The payload is untyped.
            onlyFilterHttpCode(
                apiService.userResponseCoin(
                    uid,
                    auid,
                    status
                )
            )
        }.asObservable()
    }

    //连麦请求
    fun sendLMRequest(uid: String, auid: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Sends uid then auid, the same order as linkMicSureToMix and anchorLmStatus. All
            // three return an untyped payload.
            onlyFilterHttpCode(apiService.sendLMRequest(uid, auid))
        }.asObservable()

    }

    //right respond to connect
    fun linkMicSureToMix(uid: String, auid: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Same argument pair and wrapper as sendLMRequest. Only the service method called
            // differs.
            onlyFilterHttpCode(apiService.linkMicSureToMix(uid, auid))
        }.asObservable()

    }

    //判断主播接通用户连麦是否余额充足
    fun isCanSendCoin(uid: String, auid: String): Observable<CommonParseModel<LiaoTaModel>> {
        return SimpleDataSource<CommonParseModel<LiaoTaModel>> {
            // The LiaoTaModel answer is handed back inside CommonParseModel, and this repository
            // does not act on it. The caller decides whether to go on.
            onlyFilterHttpCode(apiService.isCanSendCoin(uid, auid))
        }.asObservable()
    }

    /**
     * 邀请用户
     */
    fun inviteUser(
        uid: String,
        inviteid: String,
        inputtype: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // inviteUser and iscaninvite take the same three String parameters in the same order
            // and both return an untyped payload. Keep them aligned if either signature changes.
            onlyFilterHttpCode(apiService.inviteUser(uid, inviteid, inputtype))
        }.asObservable()

    }

    /*获取房间成员信息*/
    fun getRoomMember(
        rid: String,
        cpi: String,
        uid: String,
        is_list: String
    ): Observable<CommonListResult<MemberModel>> {
        return SimpleDataSource<CommonListResult<MemberModel>> {
            // is_list is a String, not a Boolean, and whatever the caller passes is sent as is.
            // The result uses the list wrapper.
            listOnlyFilterHttpCode(apiService.getRoomMember(rid, cpi, uid, is_list))
        }.asObservable()
    }

    /*邀请成为守护*/
    fun inviteGoddessCard(
        ouid: String,
        type: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Unlike the other invite calls, no uid is passed here, only ouid and type.
            onlyFilterHttpCode(apiService.inviteGoddessCard(ouid, type))
        }.asObservable()
    }

    /*邀请成为守护者条件*/
    fun iscaninvite(
        uid: String,
        inviteid: String,
        inputtype: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            onlyFilterHttpCode(apiService.iscaninvite(uid, inviteid, inputtype))
        }.asObservable()
    }

    /*主播助手*/
    fun anchorAssistant(
    ): Observable<CommonParseModel<AssistantModel>> {
        return SimpleDataSource<CommonParseModel<AssistantModel>> {
            // The only method here with no arguments. Nothing user-specific is supplied from this
            // layer.
            onlyFilterHttpCode(apiService.anchorAssistant())
        }.asObservable()
    }

    fun suspendtimer(
        uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Only uid is sent, and the payload is untyped.
            onlyFilterHttpCode(apiService.suspendtimer(uid))
        }.asObservable()
    }

    fun switchs(
        posi: String,
        abType: Int,
        version: String,
        v: String,
        tune: String
    ): Observable<CommonParseModel<SwitchModel>> {
        return SimpleDataSource<CommonParseModel<SwitchModel>> {
            // abType is an Int, while posi, version, v and tune are Strings. All five are
            // forwarded in the order the service takes them.
            onlyFilterHttpCode(apiService.switchs(posi, abType, version, v, tune))
        }.asObservable()
    }

    /*三方绑定*/
    fun uidBindWeiXin(
        token: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Only the token is sent, and no uid is passed by this method.
            onlyFilterHttpCode(apiService.uidBindWeiXin(token))
        }.asObservable()
    }

    /*房间内用户主动下麦接口*/
    fun endLM(
        uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // endLM and destroyGroup both take only uid and return an untyped CommonParseModel.
            onlyFilterHttpCode(apiService.endLM(uid))
        }.asObservable()
    }

    fun destroyGroup(
        uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Same shape as endLM. Only the service method differs.
            onlyFilterHttpCode(apiService.destroyGroup(uid))
        }.asObservable()
    }

    /*道具说明*/
    fun propIntroduce(
        uid: String
    ): Observable<CommonListResult<PropModel>> {
        return SimpleDataSource<CommonListResult<PropModel>> {
            // The result is a list of PropModel, so listOnlyFilterHttpCode is used.
            listOnlyFilterHttpCode(apiService.propIntroduce(uid))
        }.asObservable()
    }

    fun receiveUser(
        uid: Int,
        category: Int,
        number: Int
    ): Observable<Any> {
        return SimpleDataSource<Any> {
            // uid is an Int here, not a String as in most methods. Like getGiftList, the call's
            // result goes into the data source with no filter helper.
            apiService.receiveUser(uid, category, number)
        }.asObservable()
    }

    /*导航派出*/
    fun pickGoddess(
        uid: String,
        page: Int,
        limit: Int,
        number: Int
    ): Observable<CommonParseModel<PickGoddessModel>> {
        return SimpleDataSource<CommonParseModel<PickGoddessModel>> {
            // page, limit and number are Ints passed straight through. This class keeps no page
            // counter, so the caller supplies the page on each call.
            onlyFilterHttpCode(apiService.pickGoddess(uid, page, limit, number))
        }.asObservable()
    }

    /*导航首页*/
    fun pickGoddessPage(
        uid: String,
        page: Int
    ): Observable<CommonParseModel<PickGoddessPageModel>> {
        return SimpleDataSource<CommonParseModel<PickGoddessPageModel>> {
            // Only uid and page are sent, and PickGoddessPageModel arrives wrapped.
            onlyFilterHttpCode(apiService.pickGoddessPage(uid, page))
        }.asObservable()
    }

    /*导航历史*/
    fun pickGoddessRecord(
        uid: String
    ): Observable<CommonListResult<PickHistoryModel>> {
        return SimpleDataSource<CommonListResult<PickHistoryModel>> {
            // The history comes back as a CommonListResult, so the list helper applies.
            listOnlyFilterHttpCode(apiService.pickGoddessRecord(uid))
        }.asObservable()
    }

    /*导航领奖*/
    fun isPickAward(
        uid: String
    ): Observable<CommonParseModel<PickGoddessRewardModel>> {
        return SimpleDataSource<CommonParseModel<PickGoddessRewardModel>> {
            // Only uid is sent, and the reward model arrives inside CommonParseModel.
            onlyFilterHttpCode(apiService.isPickAward(uid))
        }.asObservable()
    }

    /*粉丝打卡*/
    fun fansSignIn(
        type: Int,
        number: Int
    ): Observable<CommonParseModel<FansCheckModel>> {
        return SimpleDataSource<CommonParseModel<FansCheckModel>> {
            // No uid is passed, only the Int type and number.
            onlyFilterHttpCode(apiService.fansSignIn(type, number))
        }.asObservable()
    }

    /*主播公告*/
    fun anchorannounce(
        uid: String
    ): Observable<CommonListResult<String>> {
        return SimpleDataSource<CommonListResult<String>> {
            // The list elements are plain Strings rather than a model type.
            listOnlyFilterHttpCode(apiService.anchorannounce(uid))
        }.asObservable()
    }

    /*导航排行榜*/
    fun pickGoddessMonthList(
        uid: String
    ): Observable<CommonListResult<PickRankModel>> {
        return SimpleDataSource<CommonListResult<PickRankModel>> {
            // The ranking is a CommonListResult of PickRankModel, filtered by
            // listOnlyFilterHttpCode.
            listOnlyFilterHttpCode(apiService.pickGoddessMonthList(uid))
        }.asObservable()
    }

    fun smashEgg(uid: String, num: String): Observable<CommonParseModel<EggyRewardModel>> {
        return SimpleDataSource<CommonParseModel<EggyRewardModel>> {
            // num is a String here, not an Int, and it is forwarded unchanged.
            onlyFilterHttpCode(apiService.smashEgg(uid, num))
        }.asObservable()
    }

    fun bindMobilePhone(uid: String, code: String, cellphone: String, smsid: String, type: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Five String arguments go through by position. cellphone, code and smsid share one
            // type, so a swap would compile.
            onlyFilterHttpCode(apiService.bindMobilePhone(uid, code, cellphone, smsid, type))
        }.asObservable()
    }

    fun smashEggPage(uid: String): Observable<CommonParseModel<EggyGameModel>> {
        return SimpleDataSource<CommonParseModel<EggyGameModel>> {
            // Only uid is sent, and EggyGameModel arrives wrapped.
            onlyFilterHttpCode(apiService.smashEggPage(uid))
        }.asObservable()
    }

    fun getGoddessHeadPage(uid: String): Observable<CommonParseModel<GoddessHeadModel>> {
        return SimpleDataSource<CommonParseModel<GoddessHeadModel>> {
            // Only uid is sent, and GoddessHeadModel comes back inside CommonParseModel.
            onlyFilterHttpCode(apiService.getGoddessHeadPage(uid))
        }.asObservable()
    }

    fun getGoddessListPage(uid: String, page: Int,limit:Int,number: Int): Observable<CommonParseModel<GoddessListModel>> {
        return SimpleDataSource<CommonParseModel<GoddessListModel>> {
            // page, limit and number are Ints forwarded in that order, the same order used by
            // pickGoddess.
            onlyFilterHttpCode(apiService.getGoddessListPage(uid, page,limit, number))
        }.asObservable()
    }

    fun pollenAnchorTask(number: Int,limit:Int): Observable<CommonParseModel<PollenTaskModel>> {
        return SimpleDataSource<CommonParseModel<PollenTaskModel>> {
            // number comes before limit here and in collectPollen, the reverse of the page, limit,
            // number order in the paging calls above.
            onlyFilterHttpCode(apiService.pollenAnchorTask(number, limit))
        }.asObservable()
    }

    fun collectPollen(number: Int, limit: Int): Observable<CommonParseModel<CollectPollenModel>> {
        return SimpleDataSource<CommonParseModel<CollectPollenModel>> {
            // Same argument order as pollenAnchorTask. The result type is CollectPollenModel.
            onlyFilterHttpCode(apiService.collectPollen(number, limit))
        }.asObservable()
    }

    fun buyHammer(uid: String,page: String): Observable<CommonParseModel<EggyHammerModel>> {
        return SimpleDataSource<CommonParseModel<EggyHammerModel>> {
            // page is a String here, while the other methods that take a page use an Int.
            onlyFilterHttpCode(apiService.buyHammer(uid, page))
        }.asObservable()
    }

    fun enterroom(uid: String,rid: String,secret: String): Observable<CommonParseModel<NewEnterModel>> {
        return SimpleDataSource<CommonParseModel<NewEnterModel>> {
            // Sends uid, rid and secret in that order, unlike getEnterRoom, which takes rid first.
            onlyFilterHttpCode(apiService.enterroom(uid, rid,secret))
        }.asObservable()
    }

    fun anchorLmStatus(uid: String,auid:String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // The payload is untyped, so subscribers get the wrapper's own fields only.
            onlyFilterHttpCode(apiService.anchorLmStatus(uid,auid))
        }.asObservable()
    }

    fun lostRaidersPage(num: Int,number3: Int,number2: Int): Observable<CommonParseModel<RaiderModel>> {
        return SimpleDataSource<CommonParseModel<RaiderModel>> {
            // number3 is passed before number2, and the service call keeps that order.
            onlyFilterHttpCode(apiService.lostRaidersPage(num, number3,number2))
        }.asObservable()
    }

    fun getOneLiveModel(uid: String,auid: String): Observable<CommonParseModel<LiveModel>> {
        return SimpleDataSource<CommonParseModel<LiveModel>> {
            // Returns a single LiveModel inside CommonParseModel for the given uid and auid pair.
            onlyFilterHttpCode(apiService.getOneLiveModel(uid, auid))
        }.asObservable()
    }

    fun sharecallback(uid: String,sharer: String,share_type:String,auid_red_id:String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // Four String arguments are forwarded by position, including auid_red_id as one value.
            // A reordering would still compile.
            onlyFilterHttpCode(apiService.sharecallback(uid, sharer, share_type,auid_red_id))
        }.asObservable()
    }

    fun followUser(uid: String,type: String,followuid:String,rename:String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            // type and rename are Strings passed as given alongside followuid, and the payload is
            // untyped.
            onlyFilterHttpCode(apiService.followUser(uid, type, followuid, rename))
        }.asObservable()
    }

    fun sendSmsOverseas(cellphone: String,type: String,areaCode: String): Observable<SmsOverseas> {
        return SimpleDataSource<SmsOverseas> {
            // SmsOverseas is returned bare, so filterHttpCode is used. Unlike bindMobilePhone, no
            // uid is sent.
            filterHttpCode(apiService.sendSmsOverseas(cellphone, type, areaCode))
        }.asObservable()
    }

    /**
     * Eight arguments of mixed types are sent: isAnoy is a Boolean, num and prop are Strings, and
     * price and siprice are Ints. The payload type is the nested GiftAnimationModel.DataBean, not
     * the outer model.
     */
    fun getBuygrab(uid: String,auid:String,isAnoy: Boolean,grabid: String,
                   num: String,prop: String,price:Int,siprice:Int): Observable<CommonParseModel<GiftAnimationModel.DataBean>> {
        return SimpleDataSource<CommonParseModel<GiftAnimationModel.DataBean>> {
            onlyFilterHttpCode(apiService.getBuygrab(uid, auid, isAnoy, grabid,
                num, prop, price,siprice))
        }.asObservable()
    }

    fun getAllprice(uid: String): Observable<CommonParseModel<UsepropConfigModel>> {
        return SimpleDataSource<CommonParseModel<UsepropConfigModel>> {
            // Same model as getUseprop but wrapped in CommonParseModel, hence onlyFilterHttpCode.
            onlyFilterHttpCode(apiService.getAllprice(uid))
        }.asObservable()
    }

    fun iscanbuyfreegrab(uid: String): Observable<CommonParseModel<GetFreeGrabModel>> {
        return SimpleDataSource<CommonParseModel<GetFreeGrabModel>> {
            // The GetFreeGrabModel answer is only returned, and this layer does not gate
            // buyfreegrab on it.
            onlyFilterHttpCode(apiService.iscanbuyfreegrab(uid))
        }.asObservable()
    }

    fun enterh5after(uid: String): Observable<CommonParseModel<AftrtHtmlModel>> {
        return SimpleDataSource<CommonParseModel<AftrtHtmlModel>> {
            // Only uid is sent, and AftrtHtmlModel arrives wrapped.
            onlyFilterHttpCode(apiService.enterh5after(uid))
        }.asObservable()
    }

    fun getQrCodeImage(uid: String): Observable<CommonParseModel<QrCodeModel>> {
        return SimpleDataSource<CommonParseModel<QrCodeModel>> {
            // Only uid is sent, and QrCodeModel comes back inside CommonParseModel.
            onlyFilterHttpCode(apiService.getQrCodeImage(uid))
        }.asObservable()
    }

    fun rucksack(uid: String): Observable<CommonParseModel<GiftPackModel>> {
        return SimpleDataSource<CommonParseModel<GiftPackModel>> {
            // Only uid is sent, and GiftPackModel arrives wrapped.
            onlyFilterHttpCode(apiService.rucksack(uid))
        }.asObservable()
    }

    /**
     * uid and type are Ints here, and the untyped result goes through filterHttpCode like the
     * other Observable<Any> calls.
     */
    fun optionBlackList(uid: Int,type:Int,command:String): Observable<Any> {
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.optionBlackList(uid, type, command))
        }.asObservable()
    }
}
