/*
 * Forwards room-related requests to the apiService that BaseReposity supplies for the RoomService
 * type argument. Each suspend method calls the apiService method of the same name with its
 * arguments unchanged and in the same order, and returns that result as is. Nulls and exceptions
 * from the service therefore reach the caller directly. Three non-suspend methods instead wrap a
 * service call in a FlowDataFetcher backed by an MMKVCacheProvide entry whose key carries the
 * method name and ids, and return the Flow that startFetchData produces. The class holds no fields
 * of its own, so it imposes no call order and nothing is shared between calls except those cache
 * entries.
 */
package com.quararen.base.service.room

import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.fenrinor.datasource.BaseReposity
import com.fenrinor.datasource.FlowDataFetcher
import com.fenrinor.datasource.cache.MMKVCacheProvide
import com.quararen.base.been.BannerBean
import com.quararen.base.been.BaseBean
import com.quararen.base.been.BlackUserBean
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.been.ExchangeBean
import com.quararen.base.been.ExchangeGiftBean
import com.quararen.base.been.ExplainBean
import com.quararen.base.been.GuardBean
import com.quararen.base.been.GuardWeekRankBean
import com.quararen.base.been.HatAddressBean
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.MakeFriendBean
import com.quararen.base.been.ManagerBean
import com.quararen.base.been.ManagerInfoBean
import com.quararen.base.been.MusicBean
import com.quararen.base.been.PitMikeBean
import com.quararen.base.been.PkConfigInfo
import com.quararen.base.been.PkInfo
import com.quararen.base.been.PkOverTimeBean
import com.quararen.base.been.PkPunishmentBean
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.been.ReconnectionBean
import com.quararen.base.been.RoleSetBean
import com.quararen.base.been.RoomRadioCharmRank1Bean
import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.SingleUserInfo
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.been.base.CommonListResult
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.ApplyInfoList
import com.quararen.base.been.room.BroadcastBean
import com.quararen.base.been.room.CreateChatBean
import com.quararen.base.been.room.EggIndexBean
import com.quararen.base.been.room.EggRankBean
import com.quararen.base.been.room.EggRecordBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.been.room.GiftInfo
import com.quararen.base.been.room.GotRedPacketBean
import com.quararen.base.been.room.HeartPkRankBean
import com.quararen.base.been.room.JackpotBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.been.room.MicStatusBean
import com.quararen.base.been.room.MsgHistoryBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.been.room.RedPacketRankBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.RoomlabelBean
import com.quararen.base.been.room.TextStatusBean
import com.galmeto.annotation.NetworkFetchStrategy
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.NotNull
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

/**
 * RoomService as the type argument decides the type of apiService, which every method here uses.
 * None of the methods catches exceptions, switches dispatcher or retries, so threading and error
 * handling are left to apiService and to the caller's coroutine.
 */
class RoomReposity : BaseReposity<RoomService>() {

    suspend fun getRoomList(@NotNull roomId: String): RoomListBean? = apiService.getRoomList(roomId)

    suspend fun getRecommendRoomList(@NotNull roomId: String): RoomListBean? = apiService.getRecommendRoomList(roomId)

    suspend fun getPitMike(@NotNull roomId: String): CommonParseModel<PitMikeBean>? = apiService.getPitMike(roomId)

    /**
     * Returns the same LiveFinishBean type as finishLive and also forwards only roomId. Which
     * server action runs depends solely on the apiService method each one calls.
     */
    suspend fun getLiveFinishInfo(@NotNull roomId: String): LiveFinishBean? = apiService.getLiveFinishInfo(roomId)

    suspend fun getRadioHourInfo(@NotNull roomId: String): RadioHourInfoBean? = apiService.getRadioHourInfo(roomId)

    suspend fun getReconnectionInfo(@NotNull roomId: String): ReconnectionBean? = apiService.getReconnectionInfo(roomId)

    suspend fun getOnlineUsers(@NotNull roomId: String): List<UserInfo>? = apiService.getOnlineUsers(roomId)

    /**
     * The payload is typed Any, so callers get no compile-time shape for the body and must inspect
     * or cast it themselves.
     */
    suspend fun checkRoomState(@NotNull roomId: String): CommonParseModel<Any>? = apiService.checkRoomState(roomId)

    suspend fun getEggRank(@NotNull roomId: String): List<EggRankBean>? = apiService.getEggRank(roomId)

    suspend fun getEggRecord(@NotNull roomId: String): EggRecordBean? = apiService.getEggRecord(roomId)

    suspend fun finishLive(@NotNull roomId: String): LiveFinishBean? = apiService.finishLive(roomId)

    suspend fun leaveRoom(@NotNull roomId: String): BaseBean? = apiService.leaveRoom(roomId)

    suspend fun searchRoomList(@NotNull roomId: String): RoomListBean? = apiService.searchRoomList(roomId)

    suspend fun getAppearInfo(@NotNull roomId: String): AppearBean? = apiService.getAppearInfo(roomId)

    suspend fun closeRoom(@NotNull roomId: String): BaseBean? = apiService.closeRoom(roomId)

    suspend fun getPkSyncTime(roomId: String): CommonParseModel<PkSyncTimeBean>? =apiService.getPkSyncTime(roomId)

    /**
     * All eleven parameters are Strings and are forwarded by position, so swapping two of them at
     * a call site compiles without complaint and sends wrong values. The return type is inferred
     * from apiService.updateRoomSettings rather than declared here.
     */
    suspend fun updateRoomSettings(roomId: String, modistate: String, tkd: String, name: String, noticeOpen: String, liveType: String, m_v: String, backgroudUrl: String, chatType: String, loveType: String, backgroudId: String) =
        apiService.updateRoomSettings(roomId, modistate, tkd, name, noticeOpen, liveType, m_v, backgroudUrl, chatType, loveType, backgroudId)

    suspend fun kickOutRoom(roomId: String, token: String): BaseBean? =apiService.kickOutRoom(roomId, token)

    /**
     * tokenId comes before roomId, the same order getPitHouse and getManagerInfo use. The non-null
     * return type compiles only because apiService declares a non-null result.
     */
    suspend fun getRoomUserInfo(@NotNull tokenId: String, @NotNull roomId: String):CommonParseModel<RoomUserInfo> = apiService.getRoomUserInfo(tokenId, roomId)

    /**
     * tk_i and tonceDrawFunction are passed through by position. The return type is inferred from
     * the service method, so changing that method's signature changes this one too.
     */
    suspend fun updateRoomFunction(roomId: String, tokenId:String,tk_i: String, tonceDrawFunction:String) =
        apiService.updateRoomFunction(roomId, tokenId,tk_i,tonceDrawFunction)

    /**
     * A separate endpoint from getAllRoomLabels, although both return List<RoomlabelBean>?.
     */
    suspend fun getRoomLabels(): List<RoomlabelBean>? = apiService.getRoomLabels()

    /**
     * mtp, iswith and weekStar are forwarded as text, and no value is checked or converted here.
     */
    suspend fun setWeekStar(roomId: String, mtp: String, iswith: String,weekStar: String): CommonParseModel<BaseBean>? =
        apiService.setWeekStar(roomId, mtp, iswith,weekStar)

    suspend fun setMicImage(token_id: String, mimage: String, mtoten: String, mic_r: String) =
        apiService.setMicImage(token_id, mimage, mtoten, mic_r)

    /**
     * Takes roomId, anchor and liveType. joinChat, by contrast, takes only a token_id, yet both
     * return CommonParseModel<JoinChatBean>.
     */
    suspend fun joinChatRoom(roomId: String, anchor: String, liveType: String): CommonParseModel<JoinChatBean> =
        apiService.joinChatRoom(roomId, anchor, liveType)

    suspend fun sendRoomEvent(liv: String, mdian: String, category: String): CommonParseModel<Any>? =
        apiService.sendRoomEvent(liv, mdian, category)

    /**
     * Non-null, unlike most getters in this class, so the service declares that it never returns
     * null.
     */
    suspend fun enterRoom(roomId: String): CommonParseModel<EnterRoomBean> = apiService.enterRoom(roomId)

    /**
     * index is a String, so a seat number is passed as text, e.g. "3" rather than 3. The return
     * type is inferred from apiService.upMic.
     */
    suspend fun upMic(tokenId: String, roomId: String, index: String) = apiService.upMic(tokenId, roomId, index)

    suspend fun inviteToMic(roomId: String, userId: String, index: String): CommonParseModel<BaseBean>? = apiService.inviteToMic(roomId, userId, index)
    /**
     * Returns the nested HostInfoBean of JoinChatBean rather than the whole JoinChatBean.
     */
    suspend fun getHostInfo(roomId: String): JoinChatBean.HostInfoBean? = apiService.getHostInfo(roomId)
    suspend fun lockMic(roomId: String, fte: String, index: String): MicStatusBean?  = apiService.lockMic(roomId, fte, index)
    /**
     * Same arguments as getPitHouseDetail. This one may return null, while getPitHouseDetail is
     * declared non-null.
     */
    suspend fun getPitHouse(tokenId: String, roomId: String):CommonParseModel<PitHouseBean>? = apiService.getPitHouse(tokenId, roomId)
    suspend fun getPitHouseDetail(tokenId: String, roomId: String):CommonParseModel<PitHouseBean> =apiService.getPitHouseDetail(tokenId, roomId)
    suspend fun getMicStatus(num_id: String, tonken: String): MicStatusBean? = apiService.getMicStatus(num_id, tonken)
    /**
     * The single-letter s and time are forwarded without interpretation.
     */
    suspend fun leaveMic(s: String, time: String): MicStatusBean? =apiService.leaveMic(s, time)
    suspend fun getGiftList(roomId: String, mtkenId: String, puid: String): List<GiftInfo>? =apiService.getGiftList(roomId,mtkenId,puid)
    suspend fun getApplyList(roomId: String): ApplyInfoList? =apiService.getApplyList(roomId)
    /**
     * Non-null, while getAppearInfo returns a nullable AppearBean.
     */
    suspend fun updateAppear(num_id: String, tonken: String): AppearBean =apiService.updateAppear(num_id, tonken)
    suspend fun getMsgHistory(specialSet: String): CommonListResult<MsgHistoryBean>? =apiService.getMsgHistory(specialSet)
    /**
     * The block-body methods from here on behave exactly like the expression-bodied ones above:
     * each makes one forwarding call.
     */
    suspend fun joinChat(token_id: String): CommonParseModel<JoinChatBean> {
        return apiService.joinChat(token_id)
    }
    suspend fun getUserInfo(token_id: String): UserInfo? {
        return apiService.getUserInfo(token_id)
    }
    /**
     * Makes a single call per invocation. Any periodic repetition has to be scheduled by the
     * caller.
     */
    suspend fun heartBeat(token_id: String): CommonParseModel<HeartBeatBean> {
        return apiService.heartBeat(token_id)
    }

    suspend fun updateLocation(roomId: String, location: String): CommonParseModel<BaseBean>? {
       return apiService.updateLocation(roomId, location)
    }

    suspend fun setMicState(roomId: String, userId: String, micState: String): CommonParseModel<BaseBean>? {
        return apiService.setMicState(roomId, userId, micState)
    }

    /**
     * Takes roomNo, uid and tonken in that order, unlike upMic, which takes tokenId, roomId and
     * index.
     */
    suspend fun downMic(roomNo: String,uid: String, tonken: String): CommonParseModel<MicStatusBean>? {
        return apiService.downMic(roomNo,uid,tonken)
    }

    /**
     * pageSize is a String, so a page size such as 20 is sent as "20".
     */
    suspend fun matchMic(token_id: String, match: String,kda24: String, pageSize: String): CommonParseModel<MicStatusBean>? {
        return apiService.matchMic(token_id, match,kda24, pageSize)
    }

    /**
     * Returns the concrete java.util.ArrayList imported above, a mutable list type, where most
     * other list getters here return List.
     */
    suspend fun getBannerList(s: String, time: String, draw: String): ArrayList<BannerBean>? {
        return apiService.getBannerList(s, time, draw)
    }

    suspend fun getEggRankHistory(token_id: String): List<EggRankBean>? {
        return apiService.getEggRankHistory(token_id)
    }

    suspend fun grabRedPacket(token_id: String, userId: String, pageFrom: String): GotRedPacketBean? {
        return apiService.grabRedPacket(token_id, userId, pageFrom)
    }

    suspend fun getEggIndex(): EggIndexBean? {
        return apiService.getEggIndex()
    }

    suspend fun getJackpotList(): List<JackpotBean>? {
        return apiService.getJackpotList()
    }

    /**
     * The text comes back as a raw String?. Nothing here parses it or replaces null with an empty
     * string.
     */
    suspend fun getRuleText(): String? {
        return apiService.getRuleText()
    }

    suspend fun muteMic(roomId: String, tkd: String, isan: String): CommonParseModel<MicStatusBean>? {
        return apiService.muteMic(roomId, tkd, isan)
    }

    /**
     * String parameters and a nullable RoomRankBean. getRoomRankList returns the same bean wrapped
     * in a non-null CommonParseModel and takes Int ids.
     */
    suspend fun getRoomRank(roomNo: String, type: String): RoomRankBean? {
        return apiService.getRoomRank(roomNo, type)
    }

    suspend fun getRoomUserPage(token_od: String):CommonListResult<UserInfo>? {
        return apiService.getRoomUserPage(token_od)
    }

    suspend fun unlockMic(s: String, stage: String, time: String): MicStatusBean? {
        return apiService.unlockMic(s, stage, time)
    }

    suspend fun getMusicList(s: String, time: String): CommonListResult<MusicBean> {
        return apiService.getMusicList(s, time)
    }

    suspend fun setMicIcon(token_id: String, mic_icon_url: String, mic_h5: String): MicStatusBean? {
        return apiService.setMicIcon(token_id, mic_icon_url, mic_h5)
    }

    suspend fun getGuardInfo(s: String): GuardBean? {
        return apiService.getGuardInfo(s)
    }

    suspend fun getGuardWeekRank(time: String): List<GuardWeekRankBean>? {
        return apiService.getGuardWeekRank(time)
    }

    /**
     * The payload is a HashMap<String, String>, so a value is read by its key, and a missing key
     * gives null when read with get.
     */
    suspend fun getConfigMap(token_id: String, s: String, time: String): CommonParseModel<HashMap<String,String>>? {
        return apiService.getConfigMap(token_id, s, time)
    }

    suspend fun searchMusic(time: String, s: String): CommonListResult<MusicBean> {
        return apiService.searchMusic(time, s)
    }

    suspend fun setTextStatus(token_id: String, bright: String): CommonParseModel<TextStatusBean> {
        return apiService.setTextStatus(token_id, bright)
    }

    suspend fun getRedPacketInfo(num_id: String): RedPacketBaseBean? {
        return apiService.getRedPacketInfo(num_id)
    }

    /**
     * Nine String parameters, including fee_pwd, are forwarded by position with no check on amount
     * or password here. The non-null RedPacketBean means a failure can only surface as an
     * exception from the service call.
     */
    suspend fun sendRedPacket(
        roomSponRedSum: String, roomSponTyped: String, roomSponMessage: String, roomIsMe: String,
        roomSponUserSet: String, keyCurrency: String, extraid: String, xml: String, fee_pwd: String
    ): RedPacketBean {
        return apiService.sendRedPacket(roomSponRedSum, roomSponTyped, roomSponMessage, roomIsMe,
            roomSponUserSet, keyCurrency, extraid, xml, fee_pwd)
    }

    suspend fun getNoticeText(): String? {
        return apiService.getNoticeText()
    }

    suspend fun clearCharm(num_id: String): BaseBean? {
        return apiService.clearCharm(num_id)
    }

    suspend fun sendFace(token_id: String, face: String, gyroscope: String): CommonParseModel<BaseBean>? {
        return apiService.sendFace(token_id, face, gyroscope)
    }

    suspend fun getRoomEggIndex(num_id: String): EggIndexBean? {
        return apiService.getRoomEggIndex(num_id)
    }

    /**
     * Returns a non-null CommonParseModel<FollowResultBean>, so the caller reads the outcome from
     * the model rather than testing for null.
     */
    suspend fun follow(uid: String, shareuid: String): CommonParseModel<FollowResultBean> {
        return apiService.follow(uid, shareuid)
    }

    suspend fun getAllRoomLabels(): List<RoomlabelBean>? {
        return apiService.getAllRoomLabels()
    }

    suspend fun getMyMusicList(s: String, time: String): CommonListResult<MusicBean> {
        return apiService.getMyMusicList(s, time)
    }

    /**
     * Same tokenId-then-roomId order as getRoomUserInfo.
     */
    suspend fun getManagerInfo(tokenId: String,roomId: String):CommonParseModel<ManagerInfoBean> {
        return apiService.getManagerInfo(tokenId,roomId)
    }

    suspend fun getHotMusicList(s: String, time: String): CommonListResult<MusicBean> {
        return apiService.getHotMusicList(s, time)
    }

    /**
     * Forwards s and time as given; the bean type differs from getRoomRank's RoomRankBean.
     */
    suspend fun getRadioCharmRank(s: String, time: String): RoomRadioCharmRank1Bean?{
        return apiService.getRadioCharmRank(s, time)
    }

    suspend fun getExchangeGift(time: String): ExchangeGiftBean? {
        return apiService.getExchangeGift(time)
    }

    suspend fun getMusicByCategory(s: String, time: String): CommonListResult<MusicBean> {
        return apiService.getMusicByCategory(s, time)
    }

    suspend fun getRoomUserList(s: String, time: String): CommonListResult<UserInfo>? {
        return apiService.getRoomUserList(s, time)
    }

    suspend fun getHotWords(num_id: String): List<String>? {
        return apiService.getHotWords(num_id)
    }

    suspend fun getRedPacketRank(time: String): RedPacketRankBean? {
        return apiService.getRedPacketRank(time)
    }

    suspend fun blockUser(uid: String, uid1: String, unique: String): BaseBean? {
        return apiService.blockUser(uid, uid1, unique)
    }

    /**
     * token_id, token and userId are all Strings, so the order at the call site alone decides
     * which value goes where.
     */
    suspend fun setRole(token_id: String, token: String, userId: String): CommonParseModel<RoleSetBean> {
        return apiService.setRole(token_id, token, userId)
    }

    suspend fun getPkConfig(num_id: String): CommonParseModel<PkConfigInfo>? {
        return apiService.getPkConfig(num_id)
    }

    suspend fun getPkInfo(num_id: String): CommonParseModel<PkInfo>? {
        return apiService.getPkInfo(num_id)
    }

    suspend fun getBackpackGiftList(token_id: String, pame: String, tonken: String): List<GiftInfo>? {
        return apiService.getBackpackGiftList(token_id, pame, tonken)
    }

    suspend fun createPk(num_id: String, token: String, tonken: String): CommonParseModel<PkInfo> {
        return apiService.createPk(num_id, token, tonken)
    }

    /**
     * type_ and titleColors sit among seven String parameters forwarded positionally. The trailing
     * underscore in type_ is part of the name as written.
     */
    suspend fun updateRoomInfo(num_id: String, type_: String, tonken: String, chatType: String, m_v: String, loveType: String, titleColors: String): BaseBean? {
        return apiService.updateRoomInfo(num_id, type_, tonken, chatType, m_v, loveType, titleColors)
    }

    suspend fun reportRoom(num_id: String): BaseBean? {
        return apiService.reportRoom(num_id)
    }

    suspend fun setRoomTheme(token_id: String, token: String, tonken: String, blue: String): CommonParseModel<BaseBean>? {
        return apiService.setRoomTheme(token_id, token, tonken, blue)
    }

    /**
     * Takes only s, while createPk, endPk and cancelPk take num_id. Which identifier each one
     * needs is set by the matching apiService method.
     */
    suspend fun startPk(s: String): CommonParseModel<BaseBean>? {
        return apiService.startPk(s)
    }

    suspend fun cancelManager(token_id: String, token: String): CommonParseModel<BaseBean>? {
        return apiService.cancelManager(token_id, token)
    }

    suspend fun getUinfo(token_id: String, shop_num: String, shop_uid: String): CommonParseModel<UinfoModel>? {
        return apiService.getUinfo(token_id, shop_num, shop_uid)
    }

    suspend fun getMyEggRecord(num_id: String): EggRecordBean? {
        return apiService.getMyEggRecord(num_id)
    }

    /**
     * The payload is typed Any, as with checkRoomState and sendPkEvent.
     */
    suspend fun setPkMode(num_id: String, pkMode: String, tonken: String): CommonParseModel<Any>? {
        return apiService.setPkMode(num_id, pkMode, tonken)
    }

    suspend fun endPk(num_id: String): CommonParseModel<BaseBean>? {
        return apiService.endPk(num_id)
    }

    suspend fun getPkPunishment(num_id: String): CommonParseModel<PkPunishmentBean>? {
        return apiService.getPkPunishment(num_id)
    }

    /**
     * Returns a bare CreateChatBean?, while createChatRoom returns the same bean wrapped in
     * CommonParseModel.
     */
    suspend fun createChat(token_id: String, tonken: String, token: String, giftContent: String, giftId: String): CreateChatBean? {
        return apiService.createChat(token_id, tonken, token, giftContent, giftId)
    }

    suspend fun reportUser(tonken: String, token: String): BaseBean? {
        return apiService.reportUser(tonken, token)
    }

    suspend fun getExchangeInfo(): ExchangeBean? {
        return apiService.getExchangeInfo()
    }

    suspend fun getHatAddressList(): CommonListResult<HatAddressBean>? {
        return apiService.getHatAddressList()
    }

    suspend fun getMakeFriendList(): List<MakeFriendBean>? {
        return apiService.getMakeFriendList()
    }

    suspend fun sendPkEvent(num_id: String, s: String, time: String, extra: String): CommonParseModel<Any>? {
        return apiService.sendPkEvent(num_id, s, time, extra)
    }

    suspend fun getHeartPkRank(num_id: String, s: String): CommonListResult<HeartPkRankBean>? {
        return apiService.getHeartPkRank(num_id, s)
    }

    suspend fun cancelPk(num_id: String): CommonParseModel<BaseBean>? {
        return apiService.cancelPk(num_id)
    }

    /**
     * liveStart through liveStart7 are eleven positional String arguments. Adding or reordering
     * one here must be matched exactly in apiService.createChatRoom.
     */
    suspend fun createChatRoom(roomId: String, userId: String, startActivityTime: String, liveStart: String, liveStart1: String, liveStart2: String, liveStart3: String, liveStart4: String, liveStart5: String, liveStart6: String, liveStart7: String): CommonParseModel<CreateChatBean>? {
        return apiService.createChatRoom(roomId, userId, startActivityTime, liveStart, liveStart1, liveStart2, liveStart3, liveStart4, liveStart5, liveStart6, liveStart7)
    }

    suspend fun applyMic(roomId: String, applyTypenum: String, uid_: String, inoutUrl: String): CommonParseModel<BaseBean>? {
        return apiService.applyMic(roomId, applyTypenum, uid_, inoutUrl)
    }

    /**
     * Non-null return, while applyMic, with the same first three parameters, may return null.
     */
    suspend fun handleMicApply(roomId: String, applyTypenum: String, uid_: String): CommonParseModel<MicStatusBean> {
        return apiService.handleMicApply(roomId, applyTypenum, uid_)
    }

    /**
     * type is an Int, one of the few numeric parameters in this class.
     */
    suspend fun getExplain(type: Int): CommonParseModel<ExplainBean>? {
        return apiService.getExplain(type)
    }

    suspend fun authMic(roomId: String, userId: String, auths: String, image: String): CommonParseModel<MicStatusBean> {
        // auths and image are forwarded as Strings, and no value is checked or converted here.
        return apiService.authMic(roomId, userId, auths, image)
    }

    // Served from the local cache (kept three hours) and refreshed from the network.
    fun pitInfoForMin(roomId: String): Flow<CommonParseModel<PitHouseBean>?> {
        // A new FlowDataFetcher is built on every call, so two calls share only the cache entry,
        // not the fetcher. The key ends with the raw roomId, so roomId "1001" gives a key ending
        // "pitInfoForMin?roomId=1001". 3 * 60 * 60 * 1000L evaluates to 10,800,000. fastjson's
        // ParameterizedTypeImpl rebuilds the full type CommonParseModel<PitHouseBean>, which a
        // plain class literal would lose to erasure.
        return FlowDataFetcher(
            cacheProvider =MMKVCacheProvide(
                "cache//com.quararen.base.service.room.RoomService:80/pitInfoForMin?roomId=" + roomId,
                3 * 60 * 60 * 1000L,
                ParameterizedTypeImpl(arrayOf<Type>(PitHouseBean::class.java), CommonParseModel::class.java, CommonParseModel::class.java))
            ,strategy =NetworkFetchStrategy.Both)
        {
            // The only service call in this method sits inside the trailing lambda, so
            // FlowDataFetcher, not this method, decides when the call runs.
            apiService.pitInfoForMin(roomId)
        }.startFetchData()

    }


    /**
     * A separate endpoint from getJackpotList, although both return List<JackpotBean>?.
     */
    suspend fun getEggJackpotList(): List<JackpotBean>? {
        return apiService.getEggJackpotList()
    }

    /**
     * pwd and confirm_pwd are both sent as given, and no comparison of the two is made here.
     */
    suspend fun setRoomPassword(num_id: String, token_id: String, pwd: String, price: String, bright_color: String, confirm_pwd: String): CommonParseModel<BaseBean>? {
        return apiService.setRoomPassword(num_id, token_id, pwd, price, bright_color, confirm_pwd)
    }

    /**
     * type, userId and page are Ints and roomId is a String, so the compiler catches a swap
     * between roomId and the numeric arguments.
     */
    suspend fun getRoomRankList(type: Int, roomId: String, userId: Int, page: Int): CommonParseModel<RoomRankBean> {
        return apiService.getRoomRankList(type,roomId,userId,page)
    }

    /**
     * index is an Int, while the three String parameters before it can be swapped without a
     * compile error.
     */
    suspend fun getManagerList(token_id: String, token: String, tonken: String, index: Int): CommonListResult<ManagerBean> {
        return apiService.getManagerList(token_id,token,tonken,index)
    }

    /**
     * number, page and country are all Ints, so the compiler cannot tell them apart; their
     * positions must match apiService.getBlackUserList.
     */
    suspend fun getBlackUserList(roomNo: String, number: Int, page: Int, country: Int): CommonParseModel<BlackUserBean> {
        return apiService.getBlackUserList(roomNo,number,page,country)
    }

    /**
     * amount is the only Int. The four Strings before it are forwarded in the order time, s, name,
     * age.
     */
    suspend fun getBannerPage(time: String, s: String, name: String, age: String, amount: Int): CommonListResult<BannerBean> {
        return apiService.getBannerPage(time,s,name,age,amount)
    }

    suspend fun getPkOverTime(s: String): CommonParseModel<PkOverTimeBean>? {
        return apiService.getPkOverTime(s)
    }

    /**
     * price and time are Ints here, though elsewhere in this class time is a String.
     */
    suspend fun getBroadcastList(price: Int, time: Int): CommonListResult<BroadcastBean>? {
        return apiService.getBroadcastList(price,time)
    }

    /**
     * couponId is an Int, and a null result is passed back unchanged.
     */
    suspend fun getDiversionSwitch(couponId: Int): CommonParseModel<DiversionSwitchModel>? {
        return apiService.getDiversionSwitch(couponId)
    }

    // Served from the local cache (kept three hours) and refreshed from the network.
    fun houseOwnerInfoForMin(roomId: String): Flow<UserInfo?> {
        // UserInfo is not generic, so a plain class literal is enough for the cache type, unlike
        // pitInfoForMin. The key holds only roomId, so each room gets its own cached entry.
        return FlowDataFetcher(
            cacheProvider =MMKVCacheProvide(
            "cache//com.quararen.base.service.room.RoomService:80/houseOwnerInfoForMin?roomId=" + roomId,
            3 * 60 * 60 * 1000L,
            UserInfo::class.java
        ),strategy =NetworkFetchStrategy.Both)
        {
            // Runs only when FlowDataFetcher invokes the lambda, as in pitInfoForMin.
            apiService.houseOwnerInfoForMin(roomId)
        }.startFetchData()

    }

    // Served from the local cache (kept three hours) and refreshed from the network.
    fun getSingleInfo(room_id: String, user_id: String): Flow<SingleUserInfo?> {
        // The key includes both ids, so each room and user pair gets its own entry, e.g. room_id
        // "12" and user_id "7" give "...getSingleInfo?room_id=12&user_id=7". The cache provider
        // and strategy are passed positionally here rather than by name.
        return FlowDataFetcher(
            MMKVCacheProvide(
            "cache//com.quararen.base.service.room.RoomService:80/getSingleInfo?room_id=$room_id&user_id=$user_id",
            3 * 60 * 60 * 1000L,
            SingleUserInfo::class.java
        ),NetworkFetchStrategy.Both)
        {
            // The service call for a cache refresh. Like the other two Flow methods, it is invoked
            // only by the fetcher.
            apiService.getSingleInfo(room_id, user_id)
        }.startFetchData()
    }

    /** Sends a friend broadcast. */
    suspend fun fetchRoomResult(content: String) = apiService.fetchRoomResult(content)

    /** Sends a making-friends message: type "0" free, "1" paid headline. */
    suspend fun verifyRoomAccess(content: String, type: String) = apiService.verifyRoomAccess(content, type)

    /** Buys (or renews) a guard of the room: type is the chosen category's index. */
    suspend fun deleteRoomItem(roomId: String, type: String) = apiService.deleteRoomItem(roomId, type)

    /** Closes (type 1) or opens the room's public chat. */
    suspend fun updateChatStatus(uid: String, roomId: String, type: String) = apiService.updateChatStatus(uid, roomId, type)

    /** Deletes the music id from the user's list. */
    suspend fun fetchRoomMember(uid: String, id: String) = apiService.fetchRoomMember(uid, id)

    /** Adds a music to the user's list. */
    suspend fun updateRoomSetup(uid: String, url: String, name: String, size: String, singer: String, uploader: String) =
        apiService.updateRoomSetup(uid, url, name, size, singer, uploader)

    /** Buys smash-egg hammers of the given kind (other than kind 1). */
    suspend fun fetchRoomDetail(id: String): BaseBean = apiService.fetchRoomDetail(id)

    /** Saves a room's list of a kind (type), e.g. its background pictures. */
    suspend fun removeRoomUser(type: String, roomId: String, content: String): BaseBean = apiService.removeRoomUser(type, roomId, content)

    /** The red packets of the room that userId received. */
    suspend fun fetchRedPacketReceived(uid: String, roomId: String, userId: String, pageFrom: String): BaseBean =
        apiService.fetchRedPacketReceived(uid, roomId, userId, pageFrom)

    /** Blocks (type "add") or unblocks ("cancel") the user uid in the room; op is who asks. */
    suspend fun updateRoomSetting(op: String, uid: String, roomId: String, type: String): CommonParseModel<BaseBean> =
        apiService.updateRoomSetting(op, uid, roomId, type)

    /** Status "1": the user uid leaves the room; op is who asks. */
    suspend fun updateRoomStatus(op: String, roomId: String, uid: String, status: String): BaseBean =
        apiService.updateRoomStatus(op, roomId, uid, status)

    /** Applies for the mic of a radio room (type 2). */
    suspend fun executeRoomAction(roomId: String) = apiService.executeRoomAction(roomId)

    /** Applies for a mic of the room for uid. */
    suspend fun requestRoomAction(uid: String, roomId: String) = apiService.requestRoomAction(uid, roomId)

    /** Locks (position -1) or unlocks (0) seat type; uid is who asks. */
    suspend fun fetchMicStatus(uid: String, roomId: String, type: String, position: String) =
        apiService.fetchMicStatus(uid, roomId, type, position)

    /** Bans or frees the mic of userId on seat type; uid is who asks. */
    suspend fun fetchMicStatusDetail(uid: String, roomId: String, userId: Int, type: String) =
        apiService.fetchMicStatusDetail(uid, roomId, userId, type)

    /** Bans or frees the mic of userId in a radio room. */
    suspend fun fetchMicState(roomId: String, userId: Int, type: String) = apiService.fetchMicState(roomId, userId, type)

    /** Opens ("0") or closes ("1") the user's own mic. */
    suspend fun leaveRoomMic(uid: String, roomId: String, micState: String) = apiService.leaveRoomMic(uid, roomId, micState)

    /** Clears the charms of seat type (9: every seat); uid is who asks. */
    suspend fun updateRoomNotice(uid: String, roomId: String, type: String) = apiService.updateRoomNotice(uid, roomId, type)

    /** Puts ouid out of the room; uid is who asks. */
    suspend fun sendRoomMessage(roomId: String, ouid: String, uid: String) = apiService.sendRoomMessage(roomId, ouid, uid)

    /** Reports id (reportObject: what is reported) for reason type; uid is who reports. */
    suspend fun submitRoomApplication(uid: String, id: String, reportObject: String, type: String) =
        apiService.submitRoomApplication(uid, id, reportObject, type)

    /** Follows (or unfollows) followuid for uid; rename is left empty. */
    suspend fun submitRoomFeedback(uid: String, type: String, followuid: String, rename: String) =
        apiService.submitRoomFeedback(uid, type, followuid, rename)
}
