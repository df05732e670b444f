package com.quararen.base.service.income

import com.quararen.base.been.BaseBean
import com.quararen.base.been.GiftMaiweiInfoBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.base.CommonParseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The user's diamonds and the room's seats for the gift panel. */
interface InComeService {

    @FormUrlEncoded
    @POST("/voice/income/giftMaiInfo")
    suspend fun getGiftMaiInfo(@Field("uid") uid: String, @Field("roomId") roomId: String): CommonParseModel<GiftMaiweiInfoBean>

    @FormUrlEncoded
    @POST("/voice/income/diamonds")
    suspend fun getDiamonds(@Field("token") token: String): DiamondsBean

    /** Diamonds to lucky coins (type 0) or back (1), one for one. */
    @FormUrlEncoded
    @POST("/voice/income/exchangeCoin")
    suspend fun exchangeCoin(@Field("token") token: String, @Field("number") number: String, @Field("type") type: String): BaseBean
}
