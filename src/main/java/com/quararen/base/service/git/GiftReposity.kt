/*
 * Forwards each gift call unchanged to apiService, the GiftService that BaseReposity supplies. No
 * call adds logic, catches errors or reorders arguments, so every return type and every thrown
 * exception is exactly GiftService's.
 */
package com.quararen.base.service.git

import com.fenrinor.datasource.BaseReposity

/** Gift lists and sending gifts; each call goes to GiftService as it is. */
class GiftReposity : BaseReposity<GiftService>() {

    /**
     * This list is keyed by uid, while getNobleGiftList and getGuardGiftList need a token, so
     * callers pass the matching credential for each list.
     */
    suspend fun get_yyOtherGiftList(uid: String) = apiService.get_yyOtherGiftList(uid)

    suspend fun getNobleGiftList(token: String, roomId: String) = apiService.getNobleGiftList(token, roomId)

    suspend fun get_yyMyPackGiftList(uid: String) = apiService.get_yyMyPackGiftList(uid)

    suspend fun getGuardGiftList(token: String, roomId: String) = apiService.getGuardGiftList(token, roomId)

    /**
     * receivers is passed through exactly as the caller built it; nothing here validates or
     * encodes it.
     */
    suspend fun sendGift(uid: String, num: String, receivers: String, giftId: String, roomId: String) =
        apiService.sendGift(uid, num, receivers, giftId, roomId)

    suspend fun sendGuardGift(token: String, num: String, uid: String, toUid: String, giftId: String, roomId: String) =
        apiService.sendGuardGift(token, num, uid, toUid, giftId, roomId)

    suspend fun sendNobleGift(token: String, num: String, uid: String, receivers: String, giftId: String, roomId: String) =
        apiService.sendNobleGift(token, num, uid, receivers, giftId, roomId)

    /**
     * toUid is an Int here but a String in sendGuardGift, so the two calls are not interchangeable
     * at the call site.
     */
    suspend fun sendNobleGiftToUser(token: String, num: String, uid: String, toUid: Int, giftId: String, roomId: String) =
        apiService.sendNobleGiftToUser(token, num, uid, toUid, giftId, roomId)

    /**
     * fromPack goes through as an Int, and its other arguments are those of sendGift.
     */
    suspend fun sendPackGift(uid: String, num: String, receivers: String, giftId: String, fromPack: Int, roomId: String) =
        apiService.sendPackGift(uid, num, receivers, giftId, fromPack, roomId)

    suspend fun sendPackGiftToUser(token: String, num: String, uid: String, toUid: Int, giftId: String, roomId: String) =
        apiService.sendPackGiftToUser(token, num, uid, toUid, giftId, roomId)

    suspend fun openChest(uid: String, giftId: String, num: Int, roomId: String) = apiService.openChest(uid, giftId, num, roomId)

    /**
     * This is the only send call without a roomId.
     */
    suspend fun sendC2CGift(token: String, type: String, uid: String, toUid: String, giftId: String) =
        apiService.sendC2CGift(token, type, uid, toUid, giftId)

    /** The lucky-gift ranking: type 1 yesterday, 0 today, 2 this week. */
    suspend fun getLuckRankList(token: String, type: String) = apiService.getLuckRankList(token, type)

    /** One page (1 on) of the user's lucky-gift wins. */
    suspend fun getLuckRecord(token: String, page: String) = apiService.getLuckRecord(token, page)
}
