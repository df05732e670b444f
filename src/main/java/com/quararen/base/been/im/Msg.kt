package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.MikeBean
import com.quararen.base.been.MsgUserInfo
import com.quararen.base.been.UserInfo

/** The body of a room message. */
class Msg {
    var chatId: String = ""
    var fromUserInfo: UserInfo = UserInfo()
    var toUserInfo: UserInfo? = null
    var content: String = ""
    var emojiBean: EmojiItemBean? = null
    var giftBean: GiftItemBean? = null
    var toUsers: List<MsgUserInfo>? = null
    /** "0" a free making-friends message, "1" a paid (top) one. */
    var type: Any? = null
    /** Seconds: how long a top message stays, or the send cooldown. */
    var intervalTime: Int = 0
    /** Seconds since the epoch. */
    var time: Long = 0
    var roomId: String = ""
    var mikeBean: MikeBean? = null
    /** The team-PK state a HALL_PK_ENTRANCE message carries. */
    var roomPkInfo: com.quararen.base.been.room.EnterRoomBean.RoomPkInfoBean = com.quararen.base.been.room.EnterRoomBean.RoomPkInfoBean()
    /** The room a full-service message comes from. */
    var roomInfo: RoomInfo = RoomInfo()

    class RoomInfo {
        var roomId: String = ""
        var roomName: String = ""
        var giftNum: String = ""
    }
}
