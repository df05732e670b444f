/*
 * Dispatches on the error code. Code 1008 opens /app/main and then /liveroomm/roomClosing. Code
 * 10000 publishes the session to joinRoomNeedPwdLiveData. Every other code does nothing beyond
 * hiding the loading state.
 */
package com.quararen.living

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.RoomSession
import com.quararen.base.been.ErrorBean

internal fun handleRoomError(
    roomSession: RoomSession,
    vm: RoomVm,
    errorBean: ErrorBean
) {
    when (errorBean.getCode()) {
        1008 -> {
            ARouter.getInstance().build("/app/main").navigation()
            ARouter.getInstance().build("/liveroomm/roomClosing").navigation()
        }
        10000 -> {
            // The toast shows only when a password was already supplied. A first attempt with an
            // empty roomPwd goes straight to joinRoomNeedPwdLiveData.
            if (roomSession.roomPwd.length > 0) {
                vm.toast(errorBean.getMsg())
            }
            vm.joinRoomNeedPwdLiveData.value = roomSession
        }
        else -> {}
    }

    vm.showLoading(false)
}
