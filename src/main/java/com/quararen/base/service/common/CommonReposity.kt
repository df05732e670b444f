package com.quararen.base.service.common

import com.fenrinor.datasource.BaseReposity

/** The private chat's calls; each goes to CommonService as it is. */
class CommonReposity : BaseReposity<CommonService>() {

    suspend fun setChatBlackList(uid: String, dellUid: String, command: String) = apiService.setChatBlackList(uid, dellUid, command)

    suspend fun isPrivateMsg(uid: String, dellUid: String) = apiService.isPrivateMsg(uid, dellUid)

    suspend fun updateInviteDetail(inviteId: Int, status: Int, mode: String) = apiService.updateInviteDetail(inviteId, status, mode)
}
