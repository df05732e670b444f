/*
 * Declares the user endpoints as Retrofit suspend calls, each a POST whose reply is parsed into
 * the declared bean. Methods marked @FormUrlEncoded send each @Field argument as a form body entry
 * under the given name. Every path starts with a slash, so Retrofit resolves it from the host root
 * of the base URL and drops any path the base URL has.
 */
package com.quararen.base.service.user

import com.quararen.base.been.BaseBean
import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.FansGroupInfoModel
import com.quararen.base.been.FollowBean
import com.quararen.base.been.FrozenDiamondsBean
import com.quararen.base.been.HotPartyBean
import com.quararen.base.been.LoveBean
import com.quararen.base.been.MessageBean
import com.quararen.base.been.SmsOverseas
import com.quararen.base.been.UserInfo
import com.quararen.base.been.base.CommonParseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The user calls of the room layers (suspend): profile, follows, blacklist, SMS, real name. */
interface UserService {

    @POST("/voice/user/hotParty")
    suspend fun getHotParty(): HotPartyBean

    @FormUrlEncoded
    @POST("/voice/user/userInfo")
    suspend fun getUserInfo(@Field("package") packageName: String): UserInfo

    /**
     * Here and in the other calls that take a token, the token goes as a form field, not as a
     * header.
     */
    @FormUrlEncoded
    @POST("/voice/user/signIn")
    suspend fun signIn(@Field("token") token: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/user/follow")
    suspend fun follow(@Field("token") token: String, @Field("uid") uid: String): FollowBean

    @FormUrlEncoded
    @POST("/voice/user/lightLove")
    suspend fun lightLove(@Field("uid") uid: String): LoveBean

    @FormUrlEncoded
    @POST("/voice/user/addBlack")
    suspend fun addBlack(@Field("userId") userId: String, @Field("roomId") roomId: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/user/frozenDiamonds")
    suspend fun getFrozenDiamonds(@Field("token") token: String): FrozenDiamondsBean

    /**
     * This call posts under /live rather than /voice/user, and its result comes wrapped in
     * CommonParseModel.
     */
    @FormUrlEncoded
    @POST("/live/sendSmsOverseas")
    suspend fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String, @Field("areaCode") areaCode: String, @Field("uid") uid: String): CommonParseModel<SmsOverseas>

    @FormUrlEncoded
    @POST("/voice/user/sendRechargeSms")
    suspend fun sendRechargeSms(@Field("type") type: String, @Field("kind") kind: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/user/confirmRechargeSms")
    suspend fun confirmRechargeSms(@Field("code") code: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/user/deleteImage")
    suspend fun deleteImage(@Field("img") img: String): BaseBean

    @FormUrlEncoded
    @POST("/voice/user/isBlack")
    suspend fun isBlack(@Field("id") id: String): BlackStatusBean

    @FormUrlEncoded
    @POST("/voice/user/fansGroupInfo")
    suspend fun fansGroupInfo(@Field("auid") auid: String): CommonParseModel<FansGroupInfoModel>

    @FormUrlEncoded
    @POST("/voice/user/systemMessages")
    suspend fun systemMessages(@Field("page") page: String, @Field("token") token: String): MessageBean

    /**
     * Posts userId and token to conversationUser and reads a ConversationBean back.
     */
    @FormUrlEncoded
    @POST("/voice/user/conversationUser")
    suspend fun updateUserInfo(@Field("userId") userId: String, @Field("token") token: String): ConversationBean

    /**
     * This path is also outside /voice/user. Each of the seven parameters is sent as a field of
     * the same name, and the reply comes as CommonParseModel<BaseBean>.
     */
    @FormUrlEncoded
    @POST("/Openauth/authenticate")
    suspend fun authenticate(
        @Field("name") name: String, @Field("idCard") idCard: String, @Field("cellphone") cellphone: String,
        @Field("code") code: String, @Field("cid") cid: String, @Field("front") front: String, @Field("reverse") reverse: String
    ): CommonParseModel<BaseBean>
}
