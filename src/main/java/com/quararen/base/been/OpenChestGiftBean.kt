package com.quararen.base.been

/** What opening chests gave: the dialog's background and the rewards. */
class OpenChestGiftBean {
    var background: String = ""
    var rewards: List<RewardsBean> = emptyList()

    class RewardsBean {
        var num: Int = 0
        var grab_name: String = ""
        var grab_img: String = ""
    }
}
