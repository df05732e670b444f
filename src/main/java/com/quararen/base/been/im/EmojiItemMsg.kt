package com.quararen.base.been.im

/** A room message carrying an emoji (msg.emojiBean). */
class EmojiItemMsg : MsgBean() {
    val emojiBean: EmojiItemBean?
        get() = msg?.emojiBean
}
