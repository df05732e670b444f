package com.quararen.base.been.room

/** The current user's standing in a room (role, guard, mic), copied into outgoing room messages. */
class RoomUserInfo {
    var first_sign: Int = 0
    var type: Int = 0
    var status: Int = 0
    var is_guard: Int = 0
    var speak: Int = 0
    var mic_speaking: Boolean? = null
    var is_manager: Int = 0
    var super_manager: Int = 0
    var is_pk_mvp: Int = 0
    var is_follow: Int = 0
    var screen: Int = 0
    var lucky: Long = 0
}
