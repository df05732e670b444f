/*
 * Fetches a banner page for the active room. It passes the signed-in user's id and the current
 * room session's id to the repository, which is looked up from the view model.
 */
package com.quararen.living

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.BannerBean
import com.quararen.base.been.base.CommonListResult
import com.quararen.base.ext.getRepo2
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity

suspend fun anniversaryBanner(vm: RoomVm): CommonListResult<BannerBean> {
    // The room session is unwrapped with !!, so this throws if no session is open.
    return vm.getRepo2(RoomReposity::class.java).getBannerPage(
        UserInfoManager.instance.getUid(),
        AudioRoomManager.getRoomSession()!!.roomId,
        "room",
        "1",
        2
    )
}
