package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

/** The room's host and its mic seats (one UserInfo per seat, type = the seat number). */
class PitHouseBean {
    var host: UserInfo = UserInfo()
    var mic_list: ArrayList<UserInfo> = ArrayList()
}
