/*
 * Declares the form-encoded POST calls that CommonReposity forwards to unchanged. Each call
 * returns a CommonParseModel, whose payload is typed only for isPrivateMsg and is Any for the
 * other two. The first two calls send the user's uid and the other user's id as dellUid.
 */
package com.quararen.base.service.common

import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.base.CommonParseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The private chat's calls: blacklisting, whether a chat may go on, and the operations on a user. */
interface CommonService {

    @FormUrlEncoded
    @POST("/voice/common/setChatBlackList")
    suspend fun setChatBlackList(@Field("uid") uid: String, @Field("dellUid") dellUid: String, @Field("command") command: String): CommonParseModel<Any>

    @FormUrlEncoded
    @POST("/voice/common/isPrivateMsg")
    suspend fun isPrivateMsg(@Field("uid") uid: String, @Field("dellUid") dellUid: String): CommonParseModel<BlackStatusBean>

    /**
     * Unlike the other two calls, its ids are numbers, and it sends no uid.
     */
    @FormUrlEncoded
    @POST("/voice/common/updateInviteDetail")
    suspend fun updateInviteDetail(@Field("inviteId") inviteId: Int, @Field("status") status: Int, @Field("mode") mode: String): CommonParseModel<Any>
}
