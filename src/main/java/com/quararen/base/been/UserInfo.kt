package com.quararen.base.been

/** The signed-in user's profile as the room layers read it (JSON names are the property names). */
class UserInfo {
    var uid: Int = 0
    var nickname: String? = null
    var avatar: String? = null
    var room_id: String? = null
    var vip_level: String? = null
    var level: String? = null
    var charm_level: String? = null
    var is_tourist: Int = 0
    var type: Int = 0
    var status: Int = 0
    var mic_speaking: Boolean = false
    var is_manager: Int = 0
    var first_sign: Int = 0
    var is_guard: Int = 0
    var speak: Int = 0
    var super_manager: Int = 0
    var user_role: Int = 0
    var is_pk_mvp: Int = 0
    var mobile: String? = null
    var identify_status: Int = 0
    var certification: Int = 0
}
