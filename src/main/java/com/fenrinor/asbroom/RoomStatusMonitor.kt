/*
 * Room lifecycle listener; implementers must supply only onCloseRoom and onRoomSessionChange.
 */
package com.fenrinor.asbroom

/**
 * 房间状态监听（AbsRoomManager 分发）
 */
interface RoomStatusMonitor {
    fun onMinimizeWindow() {}

    fun onCloseRoom()

    fun onResumeFromMin(roomSession: RoomSession) {}

    fun onRoomSessionChange(roomSession: RoomSession)
}
