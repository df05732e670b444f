package com.quararen.base.been.im

/** Where an emoji page sits: its group, and the page within the group. */
class EmojiIndex(val groupIndex: Int, val itemIndex: Int)
