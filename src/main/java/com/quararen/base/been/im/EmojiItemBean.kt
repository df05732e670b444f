package com.quararen.base.been.im

/** One emoji: icon and text in the picker, the animation (emoji_gif) it plays, and a dice-like result. */
class EmojiItemBean {
    var emoji_icon: String? = null
    var emoji_text: String? = null
    var emoji_gif: String = ""
    var emoji_group_id: Int = 0
    var emoji_id: Int = 0
    var emoji_result: Int = 0
}
