package com.quararen.base.been.im

/** The emoji groups (the personal list arrives as emoji_list). */
class EmojiBean(var emoji_list: List<EmojiGroupBean> = listOf())
