/*
 * Gives the room layers suspend functions for user actions, each forwarding to the UserService
 * held in apiService from BaseReposity. Return values and thrown exceptions come back from the
 * service untouched, so callers must run in a coroutine and handle network failures themselves.
 */
package com.quararen.base.service.user

import com.fenrinor.datasource.BaseReposity

/** The user calls of the room layers; each passes its arguments to UserService as they are. */
class UserReposity : BaseReposity<UserService>() {

    suspend fun getHotParty() = apiService.getHotParty()

    /**
     * The package name reaches the service as the form field "package".
     */
    suspend fun getUserInfo(packageName: String) = apiService.getUserInfo(packageName)

    suspend fun signIn(token: String) = apiService.signIn(token)

    suspend fun follow(token: String, uid: String) = apiService.follow(token, uid)

    suspend fun lightLove(uid: String) = apiService.lightLove(uid)

    suspend fun addBlack(userId: String, roomId: String) = apiService.addBlack(userId, roomId)

    suspend fun getFrozenDiamonds(token: String) = apiService.getFrozenDiamonds(token)

    suspend fun sendSms(cellphone: String, type: String, areaCode: String, uid: String) =
        apiService.sendSms(cellphone, type, areaCode, uid)

    suspend fun sendRechargeSms(type: String, kind: String) = apiService.sendRechargeSms(type, kind)

    suspend fun confirmRechargeSms(code: String) = apiService.confirmRechargeSms(code)

    suspend fun deleteImage(img: String) = apiService.deleteImage(img)

    suspend fun isBlack(id: String) = apiService.isBlack(id)

    suspend fun fansGroupInfo(auid: String) = apiService.fansGroupInfo(auid)

    suspend fun systemMessages(page: String, token: String) = apiService.systemMessages(page, token)

    suspend fun updateUserInfo(userId: String, token: String) = apiService.updateUserInfo(userId, token)

    /**
     * All seven parameters are Strings passed in the same order as UserService.authenticate, so
     * swapping two still compiles and sends the values under the wrong fields.
     */
    suspend fun authenticate(name: String, idCard: String, cellphone: String, code: String, cid: String, front: String, reverse: String) =
        apiService.authenticate(name, idCard, cellphone, code, cid, front, reverse)
}
