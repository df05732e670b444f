package com.quararen.base.been

class LuckGiftBean {
    /** A lucky gift's win: the multiple (mutil), the gift (grab), and whether the gift is a mystery one (is_mysterious 1). */
    class ContentsBean {
        var is_mysterious: Int = 0
        var mutil: String = ""
        var grab: String = ""
    }
}
