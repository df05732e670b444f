package com.quararen.base.been.im

class EmojiGroupBean
