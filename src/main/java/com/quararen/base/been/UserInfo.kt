package com.quararen.base.been

import android.os.Parcel
import android.os.Parcelable

/**
 * The signed-in user's profile as the room layers read it (JSON names are the property names).
 * It goes into a Bundle as a Parcelable that carries its serialized form.
 */
class UserInfo : java.io.Serializable, Parcelable {
    var uid: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var room_id: String? = null
    var radio_room_id: String? = null
    var vip_level: String = "0"
    var level: String = "0"
    var charm_level: String = "0"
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
    /** is_guard, is_manager and is_pk_mvp, as MsgUtils sets them (no field of their own; their JVM setter
     * names are the properties' own). */
    var _guard: Int
        get() = is_guard
        @JvmName("setGuardAlias") set(value) { is_guard = value }
    var _manager: Int
        get() = is_manager
        @JvmName("setManagerAlias") set(value) { is_manager = value }
    var _pk_mvp: Int
        get() = is_pk_mvp
        @JvmName("setPkMvpAlias") set(value) { is_pk_mvp = value }
    var mobile: String = ""
    var identify_status: Int = 0
    var certification: Int = 0
    var mystery: Int = 0
    var sex: Int = 0
    var good_number: String = ""
    var good_number_state: Int = 0
    var authorize_status: Boolean = false
    /** Seconds left on the seat's countdown. */
    var countdown: Int = 0
    /** Charm on the seat (room charm), and the user's own charm there (personal charm). */
    var mike: Long = 0
    var own_mike: Long = 0
    var seat_frame: String = ""
    var hat: String = ""
    var medal: String? = null
    var activity_pic: List<String>? = null
    /** Picked as a gift's receiver in the gift panel. */
    var isSelected: Boolean = false
    /** The id a seat's user goes by in the gift requests; uid where none was given. */
    var user_id: Int = 0
        get() = if (field != 0) field else uid
    /** 1 male, 2 female. */
    var gender: Int = 0
    var wealth_level: WealthLevel? = null
    var noble_status: Boolean = false
    var noble_name: String? = null
    /** Entry effect level; effect_svga is its animation. */
    var effects: Int = 0
    var effect_svga: String = ""
    /** Entry banner images (head and body) and the seat (mount) image. */
    var head_img: String = ""
    var body_img: String = ""
    var seat: String = ""
    /** 1 when this user follows the room's host. */
    var is_follow: Int = 0
    /** 1 while the host is live (0 offline). */
    var state: Int = 0
    /** The recharge gift pack is still on offer to this user. */
    var is_gift_pack: Boolean = false
    /** The notice a room message carries for this user (e.g. why they were removed). */
    var msg: String? = null

    class WealthLevel : java.io.Serializable {
        var grade: Int = 0
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(source: Parcel): UserInfo = source.readSerializable() as UserInfo

        override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
    }
}
