package com.quararen.base.been.im

/** An emoji group: its tab icon and its pages of emojis; isSelect marks the tab shown. */
class EmojiGroupBean {
    var emoji_group_icon: String? = null
    var emoji_item: List<List<EmojiItemBean>> = listOf()
    var isSelect: Boolean = false
}
