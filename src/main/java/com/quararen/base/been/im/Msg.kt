package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean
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
}
