/*
 * Three room states; nothing here restricts moving between them.
 */
package com.fenrinor.asbroom

/**
 * @desc 房间状态：不在房间、在房间内、最小化为悬浮窗
 */
enum class RoomStatus {
    status_default, status_in_Room, status_min_window
}
