package com.quararen.base.been

/** A receiver of a many-people gift, as the room message carries it. */
class MsgUserInfo(var avatar: String?, var nickname: String?, var uid: Int)
