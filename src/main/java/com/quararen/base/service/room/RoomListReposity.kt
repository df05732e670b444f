package com.quararen.base.service.room

import com.fenrinor.datasource.BaseReposity

/** The room lists of the home tabs; each call goes to RoomListService as it is. */
class RoomListReposity : BaseReposity<RoomListService>() {

    suspend fun getRoomListByLabel(label: String) = apiService.getRoomListByLabel(label)

    suspend fun getRecommendRoomList(sex: String) = apiService.getRecommendRoomList(sex)

    suspend fun getFollowRoomList(type: String) = apiService.getFollowRoomList(type)

    suspend fun getRadioList() = apiService.getRadioList()

    suspend fun getPersonRoomList(page: String) = apiService.getPersonRoomList(page)
}
