package com.quararen.base.been

import com.quararen.base.been.im.MsgBean

/** One making-friends broadcast: who sent it (face, nickname, wealth_level, gender 1 male), what, and their room. */
class MakeFriendBean() {
    var face: String? = null
    var nickname: String? = null
    var content: String? = null
    var wealth_level: Int = 0
    var gender: Int = 0
    var room_id: String? = null

    /** The broadcast a full-service IM message carries. */
    constructor(msg: MsgBean) : this() {
        val m = msg.msg ?: return
        face = m.fromUserInfo.avatar
        nickname = m.fromUserInfo.nickname
        content = m.content
        wealth_level = m.fromUserInfo.wealth_level?.grade ?: 0
        gender = m.fromUserInfo.gender
        room_id = m.roomId
    }
}
