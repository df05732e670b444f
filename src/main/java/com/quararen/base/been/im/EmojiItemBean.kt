package com.quararen.base.been.im

class EmojiItemBean
