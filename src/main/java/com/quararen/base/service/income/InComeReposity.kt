package com.quararen.base.service.income

import com.fenrinor.datasource.BaseReposity

/** The user's diamonds and the room's seats; each call goes to InComeService as it is. */
class InComeReposity : BaseReposity<InComeService>() {

    suspend fun getGiftMaiInfo(uid: String, roomId: String) = apiService.getGiftMaiInfo(uid, roomId)

    suspend fun getDiamonds(token: String) = apiService.getDiamonds(token)

    suspend fun exchangeCoin(token: String, number: String, type: String) = apiService.exchangeCoin(token, number, type)
}
