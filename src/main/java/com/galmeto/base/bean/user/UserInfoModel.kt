package com.galmeto.base.bean.user

import com.galmeto.base.bean.AlbumModel

/** The signed-in user's profile (JSON names are the property names). */
class UserInfoModel {
    /** uid and goddessEffects are fields with a getter: the callers read them both ways. */
    @JvmField
    var uid: Int = 0

    fun getUid() = uid

    var token: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var level: String? = null
    var vip_level: String? = null
    /** Whether the user holds a noble (only a noble gives the noble gifts). */
    var noble_status: Boolean = false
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

    // The mine page: avatarstatus nonzero while a new avatar is being checked; authstatus 1 once
    // the real-name check passed, authName the name checked.
    var avatarstatus: Int = 0
    var authName: String? = null
    var authstatus: Int? = null

    // The follow/fans profile: beauty-number type (1..4), the room the user is live in, the top
    // three spenders.
    var goodnum_type: Int = 0
    var onLiving: com.galmeto.base.bean.live.LiveModel? = null
    var invester: List<GuardBean>? = null

    // The labels and effects the room's IM messages carry for the sender.
    var is_viceAgent: Int = 0
    var isnewviplabel: Boolean = false
    var isgoddesslabel: Int = 0
    @JvmField
    var goddessEffects: Int = 0

    fun getGoddessEffects() = goddessEffects

    var whichEffect: Int = 0

    /** 1 for a black-diamond member. */
    fun is_blackDiamond(): Int = is_blackDiamond

    /** One of the top three guards shown on the profile. */
    class GuardBean {
        var avatar: String? = null
    }
}
