/*
 * Base ViewModel for audio rooms: it registers with AudioRoomManager as a room monitor and engine
 * callback on construction and unregisters when cleared. Session changes go to the abstract
 * afterRoomSessionChange with the current role. On a normal change, the block passed in joins the
 * channel. Resuming from the floating window passes an empty block instead.
 */
package com.fenrinor.asbroom.audiolive

import android.app.Application
import android.os.Bundle
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.meldenix.vm.BaseViewModel

/**
 **业务通用逻辑
 *
 */
abstract class AbsRoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application),
    RoomStatusMonitor, KdRtcEnginRoomCallBack {
    init {
        //生命周期和viewmodel同步（绑定viewModel的activity/fragment finish就unregist）
        AudioRoomManager.addMonitor(this)
        AudioRoomManager.registEngineCallBack(this, true)
    }

    override fun onCleared() {
        super.onCleared()
        // This undoes both registrations made in init, so the manager stops calling this ViewModel
        // once it is cleared.
        AudioRoomManager.registEngineCallBack(this, false)
        AudioRoomManager.removeMonitor(this)

    }

    override fun onMinimizeWindow() {

    }

    override fun onCloseRoom() {

    }

    /**
     * Because of the empty block, this path never creates or enters the room.
     */
    final override fun onResumeFromMin(roomSession: RoomSession) {
        afterRoomSessionChange(
            AudioRoomManager.getRoleType(),
            true,
            roomSession,
            { }
        )
    }

    final override fun onRoomSessionChange(roomSession: RoomSession) {
        afterRoomSessionChange(AudioRoomManager.getRoleType(), false, roomSession, {
            // The role is read again when the block runs, rather than taken from its argument. The
            // owner creates the room; every other role enters it.
            if (AudioRoomManager.getRoleType() == RoleType.type_room_owner) {
                if (!AudioRoomManager.createRoom(roomSession)) {
                    toast("声网加入频道失败，请重新加入")
                }
            } else {
                if (!AudioRoomManager.enterRoom(roomSession)) {
                    toast("声网加入频道失败，请重新加入")
                }

            }
        })
    }


    /**
     *@param roleType 当前角色
     * @param isFromMin 是否从悬浮窗回到app  true:悬浮窗回到app  false:其他
     */
    abstract fun afterRoomSessionChange(
        roleType: RoleType,
        isFromMin: Boolean,
        roomSession: RoomSession,
        block: ((Boolean) -> Unit)
    )
}
