/*
 * Declares the gift endpoints as Retrofit suspend POSTs. Each @Field value is the form key the
 * server receives, and each argument goes out as text, with Int ones as their decimal digits.
 * Every call that sends a token field reads its reply directly as a list or bean. Every call
 * without one declares the CommonParseModel wrapper.
 */
package com.quararen.base.service.git

import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.LuckRankBean
import com.quararen.base.been.LuckRecordBean
import com.quararen.base.been.MyPackBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.base.CommonParseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Gift lists and sending gifts; receivers is the JSON {receiver type: user_id}. */
interface GiftService {

    /**
     * Returns the wrapped OtherGiftList, the nested class below with its three lists.
     */
    @FormUrlEncoded
    @POST("/voice/gift/otherGiftList")
    suspend fun get_yyOtherGiftList(@Field("uid") uid: String): CommonParseModel<OtherGiftList>

    @FormUrlEncoded
    @POST("/voice/gift/nobleGiftList")
    suspend fun getNobleGiftList(@Field("token") token: String, @Field("roomId") roomId: String): List<GiftItemBean>

    /**
     * Uses the same uid key and wrapped reply shape as get_yyOtherGiftList, with MyPackBean as the
     * payload.
     */
    @FormUrlEncoded
    @POST("/voice/gift/myPackGiftList")
    suspend fun get_yyMyPackGiftList(@Field("uid") uid: String): CommonParseModel<MyPackBean>

    @FormUrlEncoded
    @POST("/voice/gift/guardGiftList")
    suspend fun getGuardGiftList(@Field("token") token: String, @Field("roomId") roomId: String): List<GiftItemBean>

    /**
     * receivers is one String. Form encoding percent-encodes a JSON object's braces, turning {
     * into %7B, so callers pass the JSON unencoded.
     */
    @FormUrlEncoded
    @POST("/voice/gift/sendGift")
    suspend fun sendGift(@Field("uid") uid: String, @Field("num") num: String, @Field("receivers") receivers: String,
                         @Field("giftId") giftId: String, @Field("roomId") roomId: String): CommonParseModel<DiamondsBean>

    /**
     * Sends a single toUid String where sendGift sends receivers, and reads DiamondsBean without
     * the wrapper.
     */
    @FormUrlEncoded
    @POST("/voice/gift/sendGuardGift")
    suspend fun sendGuardGift(@Field("token") token: String, @Field("num") num: String, @Field("uid") uid: String,
                              @Field("toUid") toUid: String, @Field("giftId") giftId: String, @Field("roomId") roomId: String): DiamondsBean

    @FormUrlEncoded
    @POST("/voice/gift/sendNobleGift")
    suspend fun sendNobleGift(@Field("token") token: String, @Field("num") num: String, @Field("uid") uid: String,
                              @Field("receivers") receivers: String, @Field("giftId") giftId: String, @Field("roomId") roomId: String): DiamondsBean

    /**
     * toUid is an Int here, written as decimal text, so 42 goes out as toUid=42.
     */
    @FormUrlEncoded
    @POST("/voice/gift/sendNobleGiftToUser")
    suspend fun sendNobleGiftToUser(@Field("token") token: String, @Field("num") num: String, @Field("uid") uid: String,
                                    @Field("toUid") toUid: Int, @Field("giftId") giftId: String, @Field("roomId") roomId: String): DiamondsBean

    /**
     * fromPack is an Int field. Apart from it and the reply wrapper, the keys match sendGift.
     */
    @FormUrlEncoded
    @POST("/voice/gift/sendPackGift")
    suspend fun sendPackGift(@Field("uid") uid: String, @Field("num") num: String, @Field("receivers") receivers: String,
                             @Field("giftId") giftId: String, @Field("fromPack") fromPack: Int, @Field("roomId") roomId: String): CommonParseModel<DiamondsBean>

    @FormUrlEncoded
    @POST("/voice/gift/sendPackGiftToUser")
    suspend fun sendPackGiftToUser(@Field("token") token: String, @Field("num") num: String, @Field("uid") uid: String,
                                   @Field("toUid") toUid: Int, @Field("giftId") giftId: String, @Field("roomId") roomId: String): DiamondsBean

    /**
     * num is an Int here but a String in the send calls; both reach the server as the same digits.
     */
    @FormUrlEncoded
    @POST("/voice/gift/openChest")
    suspend fun openChest(@Field("uid") uid: String, @Field("giftId") giftId: String, @Field("num") num: Int,
                          @Field("roomId") roomId: String): CommonParseModel<OpenChestGiftBean>

    /**
     * This is the only send call with no roomId field, and type is sent as given.
     */
    @FormUrlEncoded
    @POST("/voice/gift/sendC2CGift")
    suspend fun sendC2CGift(@Field("token") token: String, @Field("type") type: String, @Field("uid") uid: String,
                            @Field("toUid") toUid: String, @Field("giftId") giftId: String): DiamondsBean

    @FormUrlEncoded
    @POST("/voice/gift/luckRankList")
    suspend fun getLuckRankList(@Field("token") token: String, @Field("type") type: String): List<LuckRankBean>

    @FormUrlEncoded
    @POST("/voice/gift/luckRecord")
    suspend fun getLuckRecord(@Field("token") token: String, @Field("page") page: String): LuckRecordBean

    /** The room's gift lists: chests, gifts, lucky gifts. */
    class OtherGiftList {
        /**
         * Each list starts empty, so an instance built through the no-argument constructor and
         * never filled holds empty lists rather than null.
         */
        var yyTreasureList: List<GiftItemBean> = emptyList()
        var yyList: List<GiftItemBean> = emptyList()
        var yyLucky: List<GiftItemBean> = emptyList()
    }
}
