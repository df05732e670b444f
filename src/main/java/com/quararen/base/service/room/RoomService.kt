/*
 * Declares the voice-room endpoints as a Retrofit interface in which each method is a suspend POST
 * to a fixed path. The annotations alone decide the request: every @Field value becomes a form
 * key, and every argument becomes its text. Nothing here holds state or orders calls, and each
 * method's return type is its only contract with the converter that reads the reply. Several paths
 * are declared more than once under different method names and field mappings, so the endpoint and
 * the keys show what a call sends, not the Kotlin name.
 */
package com.quararen.base.service.room

import com.quararen.base.been.BannerBean
import com.quararen.base.been.BaseBean
import com.quararen.base.been.BlackUserBean
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.been.ExchangeBean
import com.quararen.base.been.ExchangeGiftBean
import com.quararen.base.been.ExplainBean
import com.quararen.base.been.FollowBean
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
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The voice-room calls of the room layers (suspend): a reply whose code is not 200 throws
 * RenovaceException; a call declared with a bean gets the envelope's data.
 */
interface RoomService {

    /**
     * Takes only roomId and reads the reply as a bare RoomListBean, the same shape that
     * searchRoomList and getRecommendRoomList declare.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getRoomList")
    suspend fun getRoomList(@Field("roomId") roomId: String): RoomListBean

    /**
     * RoomListService.getRecommendRoomList posts sex to recommend_list. This method posts roomId
     * to getRecommendRoomList and expects a RoomListBean instead.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getRecommendRoomList")
    suspend fun getRecommendRoomList(@Field("roomId") roomId: String): RoomListBean

    /**
     * The return type is the CommonParseModel wrapper itself, so callers receive the wrapper and
     * read PitMikeBean out of it.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getPitMike")
    suspend fun getPitMike(@Field("roomId") roomId: String): CommonParseModel<PitMikeBean>

    /**
     * Returns the same LiveFinishBean type as finishLive, which sends the same single roomId field
     * to another path.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getLiveFinishInfo")
    suspend fun getLiveFinishInfo(@Field("roomId") roomId: String): LiveFinishBean

    @FormUrlEncoded
    @POST("/voice/chat/getRadioHourInfo")
    suspend fun getRadioHourInfo(@Field("roomId") roomId: String): RadioHourInfoBean

    /**
     * Sends only roomId; no user field is in the form body.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getReconnectionInfo")
    suspend fun getReconnectionInfo(@Field("roomId") roomId: String): ReconnectionBean

    /**
     * Reads the whole reply as a List<UserInfo>, with no page field, unlike the paged
     * CommonListResult calls.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getOnlineUsers")
    suspend fun getOnlineUsers(@Field("roomId") roomId: String): List<UserInfo>

    /**
     * The payload type Any leaves the data untyped, so callers need a cast to use it beyond the
     * wrapper.
     */
    @FormUrlEncoded
    @POST("/voice/chat/checkRoomState")
    suspend fun checkRoomState(@Field("roomId") roomId: String): CommonParseModel<Any>

    /**
     * This ranking is keyed by roomId. getEggRankHistory returns the same List<EggRankBean> but
     * sends token_id instead.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getEggRank")
    suspend fun getEggRank(@Field("roomId") roomId: String): List<EggRankBean>

    /**
     * Posts roomId. getMyEggRecord returns the same EggRecordBean type but sends num_id.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getEggRecord")
    suspend fun getEggRecord(@Field("roomId") roomId: String): EggRecordBean

    @FormUrlEncoded
    @POST("/voice/chat/finishLive")
    suspend fun finishLive(@Field("roomId") roomId: String): LiveFinishBean

    @FormUrlEncoded
    @POST("/voice/chat/leaveRoom")
    suspend fun leaveRoom(@Field("roomId") roomId: String): BaseBean

    /**
     * All four values are Strings that go out verbatim, so any numeric op or status must be
     * formatted by the caller.
     */
    @FormUrlEncoded
    @POST("/voice/chat/updateRoomStatus")
    suspend fun updateRoomStatus(@Field("op") op: String, @Field("roomId") roomId: String, @Field("uid") uid: String, @Field("status") status: String): BaseBean

    /**
     * Posts to getRedPacketReceived with uid and userId as two separate keys, and reads the reply
     * only as BaseBean.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getRedPacketReceived")
    suspend fun fetchRedPacketReceived(@Field("uid") uid: String, @Field("roomId") roomId: String, @Field("userId") userId: String, @Field("pageFrom") pageFrom: String): BaseBean

    /**
     * Sends the same single roomId field as getRoomList and reads the same RoomListBean, but to
     * the searchRoomList path.
     */
    @FormUrlEncoded
    @POST("/voice/chat/searchRoomList")
    suspend fun searchRoomList(@Field("roomId") roomId: String): RoomListBean

    /**
     * Reads AppearBean, the type that updateAppear also returns.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getAppearInfo")
    suspend fun getAppearInfo(@Field("roomId") roomId: String): AppearBean

    @FormUrlEncoded
    @POST("/voice/chat/closeRoom")
    suspend fun closeRoom(@Field("roomId") roomId: String): BaseBean

    /**
     * This PK call is keyed by roomId, while most other PK calls here send num_id.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getPkSyncTime")
    suspend fun getPkSyncTime(@Field("roomId") roomId: String): CommonParseModel<PkSyncTimeBean>

    @FormUrlEncoded
    @POST("/voice/chat/updateRoomSettings")
    suspend fun updateRoomSettings(@Field("roomId") roomId: String, @Field("modistate") modistate: String, @Field("tkd") tkd: String, @Field("name") name: String, @Field("noticeOpen") noticeOpen: String, @Field("liveType") liveType: String, @Field("m_v") m_v: String, @Field("backgroudUrl") backgroudUrl: String, @Field("chatType") chatType: String, @Field("loveType") loveType: String, @Field("backgroudId") backgroudId: String): BaseBean

    /**
     * sendRoomMessage posts to this same kickOutRoom path and adds a uid field alongside roomId
     * and token.
     */
    @FormUrlEncoded
    @POST("/voice/chat/kickOutRoom")
    suspend fun kickOutRoom(@Field("roomId") roomId: String, @Field("token") token: String): BaseBean

    /**
     * The key here is tokenId in camel case, which is a different form key from the token_id that
     * other calls send.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getRoomUserInfo")
    suspend fun getRoomUserInfo(@Field("tokenId") tokenId: String, @Field("roomId") roomId: String): CommonParseModel<RoomUserInfo>

    @FormUrlEncoded
    @POST("/voice/chat/updateRoomFunction")
    suspend fun updateRoomFunction(@Field("roomId") roomId: String, @Field("tokenId") tokenId: String, @Field("tk_i") tk_i: String, @Field("tonceDrawFunction") tonceDrawFunction: String): BaseBean

    @POST("/voice/chat/getRoomLabels")
    suspend fun getRoomLabels(): List<RoomlabelBean>

    @FormUrlEncoded
    @POST("/voice/chat/setWeekStar")
    suspend fun setWeekStar(@Field("roomId") roomId: String, @Field("mtp") mtp: String, @Field("iswith") iswith: String, @Field("weekStar") weekStar: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/setMicImage")
    suspend fun setMicImage(@Field("token_id") token_id: String, @Field("mimage") mimage: String, @Field("mtoten") mtoten: String, @Field("mic_r") mic_r: String): BaseBean

    /**
     * Returns a wrapped JoinChatBean. joinChat returns the same wrapped type from token_id alone,
     * and getHostInfo reads the nested HostInfoBean directly.
     */
    @FormUrlEncoded
    @POST("/voice/chat/joinChatRoom")
    suspend fun joinChatRoom(@Field("roomId") roomId: String, @Field("anchor") anchor: String, @Field("liveType") liveType: String): CommonParseModel<JoinChatBean>

    /**
     * The payload is untyped like checkRoomState's, so only the wrapper is typed.
     */
    @FormUrlEncoded
    @POST("/voice/chat/sendRoomEvent")
    suspend fun sendRoomEvent(@Field("liv") liv: String, @Field("mdian") mdian: String, @Field("category") category: String): CommonParseModel<Any>

    @FormUrlEncoded
    @POST("/voice/chat/enterRoom")
    suspend fun enterRoom(@Field("roomId") roomId: String): CommonParseModel<EnterRoomBean>

    /**
     * index is a String, so the caller formats the number, turning 3 into "3". inviteToMic and
     * lockMic send index the same way.
     */
    @FormUrlEncoded
    @POST("/voice/chat/upMic")
    suspend fun upMic(@Field("tokenId") tokenId: String, @Field("roomId") roomId: String, @Field("index") index: String): CommonParseModel<MicStatusBean>

    @FormUrlEncoded
    @POST("/voice/chat/inviteToMic")
    suspend fun inviteToMic(@Field("roomId") roomId: String, @Field("userId") userId: String, @Field("index") index: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/getHostInfo")
    suspend fun getHostInfo(@Field("roomId") roomId: String): JoinChatBean.HostInfoBean

    /**
     * fetchMicStatus posts to this same lockMic path with the same fte and index keys plus uid. It
     * reads a wrapped MicStatusBean instead of this bare one.
     */
    @FormUrlEncoded
    @POST("/voice/chat/lockMic")
    suspend fun lockMic(@Field("roomId") roomId: String, @Field("fte") fte: String, @Field("index") index: String): MicStatusBean

    /**
     * getPitHouseDetail sends the identical tokenId and roomId fields to another path and expects
     * the same wrapped PitHouseBean. pitInfoForMin expects it too, from roomId alone.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getPitHouse")
    suspend fun getPitHouse(@Field("tokenId") tokenId: String, @Field("roomId") roomId: String): CommonParseModel<PitHouseBean>

    @FormUrlEncoded
    @POST("/voice/chat/getPitHouseDetail")
    suspend fun getPitHouseDetail(@Field("tokenId") tokenId: String, @Field("roomId") roomId: String): CommonParseModel<PitHouseBean>

    /**
     * Sends num_id and tonken. tonken is a distinct form key from token, and updateAppear sends
     * the same pair.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getMicStatus")
    suspend fun getMicStatus(@Field("num_id") num_id: String, @Field("tonken") tonken: String): MicStatusBean

    /**
     * The s and time keys recur across many calls here. Each call sends its own values, and the
     * interface shares nothing between calls.
     */
    @FormUrlEncoded
    @POST("/voice/chat/leaveMic")
    suspend fun leaveMic(@Field("s") s: String, @Field("time") time: String): MicStatusBean

    /**
     * getBackpackGiftList returns the same List<GiftInfo> from a different set of keys.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getGiftList")
    suspend fun getGiftList(@Field("roomId") roomId: String, @Field("mtkenId") mtkenId: String, @Field("puid") puid: String): List<GiftInfo>

    @FormUrlEncoded
    @POST("/voice/chat/getApplyList")
    suspend fun getApplyList(@Field("roomId") roomId: String): ApplyInfoList

    @FormUrlEncoded
    @POST("/voice/chat/updateAppear")
    suspend fun updateAppear(@Field("num_id") num_id: String, @Field("tonken") tonken: String): AppearBean

    /**
     * Declared with CommonListResult rather than CommonParseModel, so the list comes back inside
     * that separate wrapper type.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getMsgHistory")
    suspend fun getMsgHistory(@Field("specialSet") specialSet: String): CommonListResult<MsgHistoryBean>

    @FormUrlEncoded
    @POST("/voice/chat/joinChat")
    suspend fun joinChat(@Field("token_id") token_id: String): CommonParseModel<JoinChatBean>

    /**
     * Returns a bare UserInfo, the type that getOnlineUsers lists and houseOwnerInfoForMin
     * returns.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getUserInfo")
    suspend fun getUserInfo(@Field("token_id") token_id: String): UserInfo

    @FormUrlEncoded
    @POST("/voice/chat/heartBeat")
    suspend fun heartBeat(@Field("token_id") token_id: String): CommonParseModel<HeartBeatBean>

    /**
     * location goes out as form text, so any structured value must be made into a String first.
     * Reserved characters such as & are percent-encoded, so they cannot split the body.
     */
    @FormUrlEncoded
    @POST("/voice/chat/updateLocation")
    suspend fun updateLocation(@Field("roomId") roomId: String, @Field("location") location: String): CommonParseModel<BaseBean>

    /**
     * leaveRoomMic posts to this same path and maps its uid parameter onto the userId key.
     */
    @FormUrlEncoded
    @POST("/voice/chat/setMicState")
    suspend fun setMicState(@Field("roomId") roomId: String, @Field("userId") userId: String, @Field("micState") micState: String): CommonParseModel<BaseBean>

    /**
     * The room goes under the roomNo key rather than roomId, as in getRoomRank and
     * getBlackUserList.
     */
    @FormUrlEncoded
    @POST("/voice/chat/downMic")
    suspend fun downMic(@Field("roomNo") roomNo: String, @Field("uid") uid: String, @Field("tonken") tonken: String): CommonParseModel<MicStatusBean>

    /**
     * pageSize is a String here, so a size of 20 is passed as "20".
     */
    @FormUrlEncoded
    @POST("/voice/chat/matchMic")
    suspend fun matchMic(@Field("token_id") token_id: String, @Field("match") match: String, @Field("kda24") kda24: String, @Field("pageSize") pageSize: String): CommonParseModel<MicStatusBean>

    /**
     * Declared as ArrayList, so callers get a mutable list type. getBannerPage returns banners
     * inside CommonListResult instead.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getBannerList")
    suspend fun getBannerList(@Field("s") s: String, @Field("time") time: String, @Field("draw") draw: String): ArrayList<BannerBean>

    @FormUrlEncoded
    @POST("/voice/chat/getEggRankHistory")
    suspend fun getEggRankHistory(@Field("token_id") token_id: String): List<EggRankBean>

    /**
     * Reads GotRedPacketBean directly, while getRedPacketInfo and sendRedPacket use
     * RedPacketBaseBean and RedPacketBean.
     */
    @FormUrlEncoded
    @POST("/voice/chat/grabRedPacket")
    suspend fun grabRedPacket(@Field("token_id") token_id: String, @Field("userId") userId: String, @Field("pageFrom") pageFrom: String): GotRedPacketBean

    /**
     * This call sends no fields. getRoomEggIndex returns the same EggIndexBean from a num_id
     * field.
     */
    @POST("/voice/chat/getEggIndex")
    suspend fun getEggIndex(): EggIndexBean

    /**
     * getEggJackpotList returns the same List<JackpotBean> from another call that sends no fields.
     */
    @POST("/voice/chat/getJackpotList")
    suspend fun getJackpotList(): List<JackpotBean>

    /**
     * Declared as a plain String, so the converter set up for this service must be able to produce
     * a String. getNoticeText is declared the same way.
     */
    @POST("/voice/chat/getRuleText")
    suspend fun getRuleText(): String

    /**
     * Two more methods post to muteMic. fetchMicStatusDetail adds uid and sends tkd as an Int.
     * fetchMicState sends tkd as an Int and reads a bare MicStatusBean.
     */
    @FormUrlEncoded
    @POST("/voice/chat/muteMic")
    suspend fun muteMic(@Field("roomId") roomId: String, @Field("tkd") tkd: String, @Field("isan") isan: String): CommonParseModel<MicStatusBean>

    /**
     * type is text here, while getRoomRankList sends its type as an Int; on the wire both are the
     * same decimal digits.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getRoomRank")
    suspend fun getRoomRank(@Field("roomNo") roomNo: String, @Field("type") type: String): RoomRankBean

    @FormUrlEncoded
    @POST("/voice/chat/getRoomUserPage")
    suspend fun getRoomUserPage(@Field("token_od") token_od: String): CommonListResult<UserInfo>

    @FormUrlEncoded
    @POST("/voice/chat/unlockMic")
    suspend fun unlockMic(@Field("s") s: String, @Field("stage") stage: String, @Field("time") time: String): MicStatusBean

    /**
     * getMusicList, getMyMusicList, getHotMusicList and getMusicByCategory all send the s and time
     * pair and read CommonListResult<MusicBean>; only the path differs. searchMusic sends the same
     * keys with its parameters in swapped order.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getMusicList")
    suspend fun getMusicList(@Field("s") s: String, @Field("time") time: String): CommonListResult<MusicBean>

    @FormUrlEncoded
    @POST("/voice/chat/setMicIcon")
    suspend fun setMicIcon(@Field("token_id") token_id: String, @Field("mic_icon_url") mic_icon_url: String, @Field("mic_h5") mic_h5: String): MicStatusBean

    @FormUrlEncoded
    @POST("/voice/chat/getGuardInfo")
    suspend fun getGuardInfo(@Field("s") s: String): GuardBean

    @FormUrlEncoded
    @POST("/voice/chat/getGuardWeekRank")
    suspend fun getGuardWeekRank(@Field("time") time: String): List<GuardWeekRankBean>

    /**
     * The payload is read as HashMap<String,String>, so every value comes back as text and needs
     * parsing if numeric, and get returns null for a key the reply lacks.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getConfigMap")
    suspend fun getConfigMap(@Field("token_id") token_id: String, @Field("s") s: String, @Field("time") time: String): CommonParseModel<HashMap<String,String>>

    @FormUrlEncoded
    @POST("/voice/chat/searchMusic")
    suspend fun searchMusic(@Field("time") time: String, @Field("s") s: String): CommonListResult<MusicBean>

    @FormUrlEncoded
    @POST("/voice/chat/setTextStatus")
    suspend fun setTextStatus(@Field("token_id") token_id: String, @Field("bright") bright: String): CommonParseModel<TextStatusBean>

    @FormUrlEncoded
    @POST("/voice/chat/getRedPacketInfo")
    suspend fun getRedPacketInfo(@Field("num_id") num_id: String): RedPacketBaseBean

    /**
     * Nine String fields, fee_pwd among them, are form-encoded as passed; this declaration neither
     * checks nor transforms them.
     */
    @FormUrlEncoded
    @POST("/voice/chat/sendRedPacket")
    suspend fun sendRedPacket(@Field("roomSponRedSum") roomSponRedSum: String, @Field("roomSponTyped") roomSponTyped: String, @Field("roomSponMessage") roomSponMessage: String, @Field("roomIsMe") roomIsMe: String, @Field("roomSponUserSet") roomSponUserSet: String, @Field("keyCurrency") keyCurrency: String, @Field("extraid") extraid: String, @Field("xml") xml: String, @Field("fee_pwd") fee_pwd: String): RedPacketBean

    @POST("/voice/chat/getNoticeText")
    suspend fun getNoticeText(): String

    /**
     * updateRoomNotice posts to this same clearCharm path, sending its roomId under num_id
     * together with uid and type.
     */
    @FormUrlEncoded
    @POST("/voice/chat/clearCharm")
    suspend fun clearCharm(@Field("num_id") num_id: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/chat/sendFace")
    suspend fun sendFace(@Field("token_id") token_id: String, @Field("face") face: String, @Field("gyroscope") gyroscope: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/getRoomEggIndex")
    suspend fun getRoomEggIndex(@Field("num_id") num_id: String): EggIndexBean

    /**
     * Posts to /voice/chat/follow. submitRoomFeedback posts to /voice/user/follow, the only path
     * here outside /voice/chat, and reads FollowBean instead of FollowResultBean.
     */
    @FormUrlEncoded
    @POST("/voice/chat/follow")
    suspend fun follow(@Field("uid") uid: String, @Field("shareuid") shareuid: String): CommonParseModel<FollowResultBean>

    @POST("/voice/chat/getAllRoomLabels")
    suspend fun getAllRoomLabels(): List<RoomlabelBean>

    @FormUrlEncoded
    @POST("/voice/chat/getMyMusicList")
    suspend fun getMyMusicList(@Field("s") s: String, @Field("time") time: String): CommonListResult<MusicBean>

    @FormUrlEncoded
    @POST("/voice/chat/getManagerInfo")
    suspend fun getManagerInfo(@Field("tokenId") tokenId: String, @Field("roomId") roomId: String): CommonParseModel<ManagerInfoBean>

    @FormUrlEncoded
    @POST("/voice/chat/getHotMusicList")
    suspend fun getHotMusicList(@Field("s") s: String, @Field("time") time: String): CommonListResult<MusicBean>

    @FormUrlEncoded
    @POST("/voice/chat/getRadioCharmRank")
    suspend fun getRadioCharmRank(@Field("s") s: String, @Field("time") time: String): RoomRadioCharmRank1Bean

    @FormUrlEncoded
    @POST("/voice/chat/getExchangeGift")
    suspend fun getExchangeGift(@Field("time") time: String): ExchangeGiftBean

    @FormUrlEncoded
    @POST("/voice/chat/getMusicByCategory")
    suspend fun getMusicByCategory(@Field("s") s: String, @Field("time") time: String): CommonListResult<MusicBean>

    /**
     * Sends the same s and time pair as the music lists and reads CommonListResult<UserInfo>.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getRoomUserList")
    suspend fun getRoomUserList(@Field("s") s: String, @Field("time") time: String): CommonListResult<UserInfo>

    @FormUrlEncoded
    @POST("/voice/chat/getHotWords")
    suspend fun getHotWords(@Field("num_id") num_id: String): List<String>

    @FormUrlEncoded
    @POST("/voice/chat/getRedPacketRank")
    suspend fun getRedPacketRank(@Field("time") time: String): RedPacketRankBean

    /**
     * updateRoomSetting posts to this same blockUser path, adding op and sending roomId under uid1
     * and type under unique.
     */
    @FormUrlEncoded
    @POST("/voice/chat/blockUser")
    suspend fun blockUser(@Field("uid") uid: String, @Field("uid1") uid1: String, @Field("unique") unique: String): BaseBean

    /**
     * The server sees only form keys, so this request is a blockUser request with an extra op
     * field. Its reply is read wrapped, not as the bare BaseBean that blockUser reads.
     */
    @FormUrlEncoded
    @POST("/voice/chat/blockUser")
    suspend fun updateRoomSetting(@Field("op") op: String, @Field("uid") uid: String, @Field("uid1") roomId: String, @Field("unique") type: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/setRole")
    suspend fun setRole(@Field("token_id") token_id: String, @Field("token") token: String, @Field("userId") userId: String): CommonParseModel<RoleSetBean>

    @FormUrlEncoded
    @POST("/voice/chat/getPkConfig")
    suspend fun getPkConfig(@Field("num_id") num_id: String): CommonParseModel<PkConfigInfo>

    @FormUrlEncoded
    @POST("/voice/chat/getPkInfo")
    suspend fun getPkInfo(@Field("num_id") num_id: String): CommonParseModel<PkInfo>

    @FormUrlEncoded
    @POST("/voice/chat/getBackpackGiftList")
    suspend fun getBackpackGiftList(@Field("token_id") token_id: String, @Field("pame") pame: String, @Field("tonken") tonken: String): List<GiftInfo>

    /**
     * Returns the same wrapped PkInfo type as getPkInfo, so the code that reads getPkInfo's reply
     * can read this one too.
     */
    @FormUrlEncoded
    @POST("/voice/chat/createPk")
    suspend fun createPk(@Field("num_id") num_id: String, @Field("token") token: String, @Field("tonken") tonken: String): CommonParseModel<PkInfo>

    @FormUrlEncoded
    @POST("/voice/chat/updateRoomInfo")
    suspend fun updateRoomInfo(@Field("num_id") num_id: String, @Field("type_") type_: String, @Field("tonken") tonken: String, @Field("chatType") chatType: String, @Field("m_v") m_v: String, @Field("loveType") loveType: String, @Field("titleColors") titleColors: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/chat/reportRoom")
    suspend fun reportRoom(@Field("num_id") num_id: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/chat/setRoomTheme")
    suspend fun setRoomTheme(@Field("token_id") token_id: String, @Field("token") token: String, @Field("tonken") tonken: String, @Field("blue") blue: String): CommonParseModel<BaseBean>

    /**
     * Unlike most other PK calls, this one sends only s and no num_id.
     */
    @FormUrlEncoded
    @POST("/voice/chat/startPk")
    suspend fun startPk(@Field("s") s: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/cancelManager")
    suspend fun cancelManager(@Field("token_id") token_id: String, @Field("token") token: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/getUinfo")
    suspend fun getUinfo(@Field("token_id") token_id: String, @Field("shop_num") shop_num: String, @Field("shop_uid") shop_uid: String): CommonParseModel<UinfoModel>

    @FormUrlEncoded
    @POST("/voice/chat/getMyEggRecord")
    suspend fun getMyEggRecord(@Field("num_id") num_id: String): EggRecordBean

    @FormUrlEncoded
    @POST("/voice/chat/setPkMode")
    suspend fun setPkMode(@Field("num_id") num_id: String, @Field("pkMode") pkMode: String, @Field("tonken") tonken: String): CommonParseModel<Any>

    @FormUrlEncoded
    @POST("/voice/chat/endPk")
    suspend fun endPk(@Field("num_id") num_id: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/getPkPunishment")
    suspend fun getPkPunishment(@Field("num_id") num_id: String): CommonParseModel<PkPunishmentBean>

    /**
     * Reads a bare CreateChatBean, while createChatRoom reads the same type wrapped in
     * CommonParseModel.
     */
    @FormUrlEncoded
    @POST("/voice/chat/createChat")
    suspend fun createChat(@Field("token_id") token_id: String, @Field("tonken") tonken: String, @Field("token") token: String, @Field("giftContent") giftContent: String, @Field("giftId") giftId: String): CreateChatBean

    /**
     * submitRoomApplication posts to this same reportUser path. It adds uid and reportObject and
     * maps its id and type parameters onto tonken and token.
     */
    @FormUrlEncoded
    @POST("/voice/chat/reportUser")
    suspend fun reportUser(@Field("tonken") tonken: String, @Field("token") token: String): BaseBean

    @POST("/voice/chat/getExchangeInfo")
    suspend fun getExchangeInfo(): ExchangeBean

    @POST("/voice/chat/getHatAddressList")
    suspend fun getHatAddressList(): CommonListResult<HatAddressBean>

    @POST("/voice/chat/getMakeFriendList")
    suspend fun getMakeFriendList(): List<MakeFriendBean>

    @FormUrlEncoded
    @POST("/voice/chat/sendPkEvent")
    suspend fun sendPkEvent(@Field("num_id") num_id: String, @Field("s") s: String, @Field("time") time: String, @Field("extra") extra: String): CommonParseModel<Any>

    @FormUrlEncoded
    @POST("/voice/chat/getHeartPkRank")
    suspend fun getHeartPkRank(@Field("num_id") num_id: String, @Field("s") s: String): CommonListResult<HeartPkRankBean>

    @FormUrlEncoded
    @POST("/voice/chat/cancelPk")
    suspend fun cancelPk(@Field("num_id") num_id: String): CommonParseModel<BaseBean>

    /**
     * Takes eleven non-null String fields: roomId, userId, startActivityTime and liveStart through
     * liveStart7. Kotlin requires every one, so callers must pass a value for each.
     */
    @FormUrlEncoded
    @POST("/voice/chat/createChatRoom")
    suspend fun createChatRoom(@Field("roomId") roomId: String, @Field("userId") userId: String, @Field("startActivityTime") startActivityTime: String, @Field("liveStart") liveStart: String, @Field("liveStart1") liveStart1: String, @Field("liveStart2") liveStart2: String, @Field("liveStart3") liveStart3: String, @Field("liveStart4") liveStart4: String, @Field("liveStart5") liveStart5: String, @Field("liveStart6") liveStart6: String, @Field("liveStart7") liveStart7: String): CommonParseModel<CreateChatBean>

    /**
     * Three methods share this path. executeRoomAction sends only roomId, requestRoomAction sends
     * uid_ and roomId, and this one adds applyTypenum and inoutUrl. The requests differ only in
     * which keys they carry.
     */
    @FormUrlEncoded
    @POST("/voice/chat/applyMic")
    suspend fun applyMic(@Field("roomId") roomId: String, @Field("applyTypenum") applyTypenum: String, @Field("uid_") uid_: String, @Field("inoutUrl") inoutUrl: String): CommonParseModel<BaseBean>

    /**
     * Sends the same roomId, applyTypenum and uid_ keys as applyMic without inoutUrl, and reads a
     * wrapped MicStatusBean.
     */
    @FormUrlEncoded
    @POST("/voice/chat/handleMicApply")
    suspend fun handleMicApply(@Field("roomId") roomId: String, @Field("applyTypenum") applyTypenum: String, @Field("uid_") uid_: String): CommonParseModel<MicStatusBean>

    /**
     * type is an Int written into the form as decimal text, so 2 becomes type=2.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getExplain")
    suspend fun getExplain(@Field("type") type: Int): CommonParseModel<ExplainBean>

    @FormUrlEncoded
    @POST("/voice/chat/authMic")
    suspend fun authMic(@Field("roomId") roomId: String, @Field("userId") userId: String, @Field("auths") auths: String, @Field("image") image: String): CommonParseModel<MicStatusBean>

    @FormUrlEncoded
    @POST("/voice/chat/pitInfoForMin")
    suspend fun pitInfoForMin(@Field("roomId") roomId: String): CommonParseModel<PitHouseBean>

    @POST("/voice/chat/getEggJackpotList")
    suspend fun getEggJackpotList(): List<JackpotBean>

    /**
     * pwd and confirm_pwd are sent as two separate fields, and nothing in this declaration
     * compares them.
     */
    @FormUrlEncoded
    @POST("/voice/chat/setRoomPassword")
    suspend fun setRoomPassword(@Field("num_id") num_id: String, @Field("token_id") token_id: String, @Field("pwd") pwd: String, @Field("price") price: String, @Field("bright_color") bright_color: String, @Field("confirm_pwd") confirm_pwd: String): CommonParseModel<BaseBean>

    /**
     * All three numeric parameters are Int, so getRoomRankList(1, "r", 7, 2) sends type=1,
     * roomId=r, userId=7 and page=2.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getRoomRankList")
    suspend fun getRoomRankList(@Field("type") type: Int, @Field("roomId") roomId: String, @Field("userId") userId: Int, @Field("page") page: Int): CommonParseModel<RoomRankBean>

    /**
     * index is an Int, while the three identity keys are Strings.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getManagerList")
    suspend fun getManagerList(@Field("token_id") token_id: String, @Field("token") token: String, @Field("tonken") tonken: String, @Field("index") index: Int): CommonListResult<ManagerBean>

    /**
     * number, page and country are Int fields, and the room goes under roomNo rather than roomId.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getBlackUserList")
    suspend fun getBlackUserList(@Field("roomNo") roomNo: String, @Field("number") number: Int, @Field("page") page: Int, @Field("country") country: Int): CommonParseModel<BlackUserBean>

    /**
     * amount is the only Int among the five fields.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getBannerPage")
    suspend fun getBannerPage(@Field("time") time: String, @Field("s") s: String, @Field("name") name: String, @Field("age") age: String, @Field("amount") amount: Int): CommonListResult<BannerBean>

    @FormUrlEncoded
    @POST("/voice/chat/getPkOverTime")
    suspend fun getPkOverTime(@Field("s") s: String): CommonParseModel<PkOverTimeBean>

    /**
     * price and time are Int here, unlike the String time field that most other calls send.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getBroadcastList")
    suspend fun getBroadcastList(@Field("price") price: Int, @Field("time") time: Int): CommonListResult<BroadcastBean>

    /**
     * couponId is sent as an Int field, as its decimal text.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getDiversionSwitch")
    suspend fun getDiversionSwitch(@Field("couponId") couponId: Int): CommonParseModel<DiversionSwitchModel>

    @FormUrlEncoded
    @POST("/voice/chat/houseOwnerInfoForMin")
    suspend fun houseOwnerInfoForMin(@Field("roomId") roomId: String): UserInfo

    /**
     * Uses the snake-case keys room_id and user_id, which are distinct from the roomId and userId
     * keys that other calls send.
     */
    @FormUrlEncoded
    @POST("/voice/chat/getSingleInfo")
    suspend fun getSingleInfo(@Field("room_id") room_id: String, @Field("user_id") user_id: String): SingleUserInfo

    /**
     * Posts content to sendBroadcast and reads an untyped wrapped payload.
     */
    @FormUrlEncoded
    @POST("/voice/chat/sendBroadcast")
    suspend fun fetchRoomResult(@Field("content") content: String): CommonParseModel<Any>

    /**
     * Posts content and type to sendMakeFriend and reads the reply as BaseBean.
     */
    @FormUrlEncoded
    @POST("/voice/chat/sendMakeFriend")
    suspend fun verifyRoomAccess(@Field("content") content: String, @Field("type") type: String): BaseBean

    /**
     * Posts roomId and type to openGuard.
     */
    @FormUrlEncoded
    @POST("/voice/chat/openGuard")
    suspend fun deleteRoomItem(@Field("roomId") roomId: String, @Field("type") type: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/chat/updateChatStatus")
    suspend fun updateChatStatus(@Field("uid") uid: String, @Field("roomId") roomId: String, @Field("type") type: String): CommonParseModel<BaseBean>

    /**
     * Posts uid and id to deleteMusic. updateRoomSetup posts to addMusic.
     */
    @FormUrlEncoded
    @POST("/voice/chat/deleteMusic")
    suspend fun fetchRoomMember(@Field("uid") uid: String, @Field("id") id: String): CommonParseModel<BaseBean>

    /**
     * Posts six String fields to addMusic: uid, url, name, size, singer and uploader. size goes
     * out as text.
     */
    @FormUrlEncoded
    @POST("/voice/chat/addMusic")
    suspend fun updateRoomSetup(@Field("uid") uid: String, @Field("url") url: String, @Field("name") name: String, @Field("size") size: String, @Field("singer") singer: String, @Field("uploader") uploader: String): CommonParseModel<BaseBean>

    /**
     * Posts only id to buyHammer.
     */
    @FormUrlEncoded
    @POST("/voice/chat/buyHammer")
    suspend fun fetchRoomDetail(@Field("id") id: String): BaseBean

    /**
     * Posts type, roomId and content to saveDeployList.
     */
    @FormUrlEncoded
    @POST("/voice/chat/saveDeployList")
    suspend fun removeRoomUser(@Field("type") type: String, @Field("roomId") roomId: String, @Field("content") content: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/chat/applyMic")
    suspend fun executeRoomAction(@Field("roomId") roomId: String): CommonParseModel<BaseBean>

    /**
     * uid travels under the uid_ key, the same key that applyMic and handleMicApply use.
     */
    @FormUrlEncoded
    @POST("/voice/chat/applyMic")
    suspend fun requestRoomAction(@Field("uid_") uid: String, @Field("roomId") roomId: String): CommonParseModel<BaseBean>

    /**
     * position goes under index and type under fte, the keys that lockMic sends.
     */
    @FormUrlEncoded
    @POST("/voice/chat/lockMic")
    suspend fun fetchMicStatus(@Field("uid") uid: String, @Field("roomId") roomId: String, @Field("fte") type: String, @Field("index") position: String): CommonParseModel<MicStatusBean>

    /**
     * userId is an Int sent under tkd, so 15 goes out as tkd=15, and type goes under isan.
     */
    @FormUrlEncoded
    @POST("/voice/chat/muteMic")
    suspend fun fetchMicStatusDetail(@Field("uid") uid: String, @Field("roomId") roomId: String, @Field("tkd") userId: Int, @Field("isan") type: String): CommonParseModel<MicStatusBean>

    @FormUrlEncoded
    @POST("/voice/chat/muteMic")
    suspend fun fetchMicState(@Field("roomId") roomId: String, @Field("tkd") userId: Int, @Field("isan") type: String): MicStatusBean

    @FormUrlEncoded
    @POST("/voice/chat/setMicState")
    suspend fun leaveRoomMic(@Field("userId") uid: String, @Field("roomId") roomId: String, @Field("micState") micState: String): CommonParseModel<BaseBean>

    @FormUrlEncoded
    @POST("/voice/chat/clearCharm")
    suspend fun updateRoomNotice(@Field("uid") uid: String, @Field("num_id") roomId: String, @Field("type") type: String): BaseBean

    /**
     * ouid goes out under the token key, the same key that kickOutRoom uses for its token.
     */
    @FormUrlEncoded
    @POST("/voice/chat/kickOutRoom")
    suspend fun sendRoomMessage(@Field("roomId") roomId: String, @Field("token") ouid: String, @Field("uid") uid: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/chat/reportUser")
    suspend fun submitRoomApplication(@Field("uid") uid: String, @Field("tonken") id: String, @Field("reportObject") reportObject: String, @Field("token") type: String): BaseBean

    /**
     * uid goes under op and followuid under uid, so the server's uid key carries followuid. rename
     * is sent as given.
     */
    @FormUrlEncoded
    @POST("/voice/user/follow")
    suspend fun submitRoomFeedback(@Field("op") uid: String, @Field("type") type: String, @Field("uid") followuid: String, @Field("rename") rename: String): CommonParseModel<FollowBean>
}
