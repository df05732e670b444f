/*
 * Declares the home-tab room-list endpoints as Retrofit suspend POSTs, each read into its declared
 * list, page or wrapper type.
 */
package com.quararen.base.service.room

import com.quararen.base.been.HttpPageDataBean
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.been.RadioRoomItemBean
import com.quararen.base.been.VoiceHostModel
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.room.PersonRoomItemBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The room lists of the home tabs. */
interface RoomListService {

    @FormUrlEncoded
    @POST("/voice/chat/label_room_list")
    suspend fun getRoomListByLabel(@Field("label") label: String): List<PartyRoomItemBean>

    @FormUrlEncoded
    @POST("/voice/chat/recommend_list")
    suspend fun getRecommendRoomList(@Field("sex") sex: String): CommonParseModel<MutableList<VoiceHostModel>>

    @FormUrlEncoded
    @POST("/voice/chat/follow_room_list")
    suspend fun getFollowRoomList(@Field("type") type: String): List<PartyRoomItemBean>

    @POST("/voice/chat/radio_list")
    suspend fun getRadioList(): List<RadioRoomItemBean>

    /**
     * page is a String, so page 2 is passed as "2" and sent as page=2. The reply is a
     * HttpPageDataBean of PersonRoomItemBean.
     */
    @FormUrlEncoded
    @POST("/voice/chat/person_room_list")
    suspend fun getPersonRoomList(@Field("page") page: String): HttpPageDataBean<PersonRoomItemBean>
}
