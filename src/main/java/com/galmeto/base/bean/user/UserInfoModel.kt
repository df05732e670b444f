package com.galmeto.base.bean.user

import com.galmeto.base.bean.AlbumModel

/** The signed-in user's profile (JSON names are the property names). */
class UserInfoModel {
    var uid: Int = 0
    var token: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var level: String? = null
    var vip_level: String? = null
    var charm_level: String = "0"
    var room_id: String? = null
    var is_tourist: Int = 0
    var sign: String? = null
    var sex: String? = null

    // The profile page (getHomePageInfo): room_type 0 none, 1 or 2 in a room (2 offers to follow
    // into it, with room_switch_tips); myconcern whether the signed-in user follows this one.
    var room_type: Int = 0
    var room_switch_tips: String? = null
    var myconcern: Boolean = false
    var concern: String? = null
    var fans: String? = null
    var yy_sign: String? = null
    var rankThreeList: List<GuardBean>? = null
    var photo_list: List<AlbumModel>? = null
    var interest_tag: List<String>? = null
    var height: String? = null
    var weight: String? = null
    var city: String? = null
    var constellation: String? = null
    var occupation: String? = null
    private var is_blackDiamond: Int = 0

    /** 1 for a black-diamond member. */
    fun is_blackDiamond(): Int = is_blackDiamond

    /** One of the top three guards shown on the profile. */
    class GuardBean {
        var avatar: String? = null
    }
}
