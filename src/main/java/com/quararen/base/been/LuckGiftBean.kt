package com.quararen.base.been

class LuckGiftBean {
    class ContentsBean
}
