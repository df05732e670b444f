package com.quararen.base.been.room

/** Who grabbed a red packet, and how much of it is gone. */
class RedPacketRankBean {
    var items: List<ItemsBean> = ArrayList()
    var grab_count: Int = 0
    var split_count: Int = 0
    var diamonds: Long = 0

    class ItemsBean {
        var face: String = ""
        var nickname: String = ""
        /** Seconds. */
        var grab_time: Long = 0
        var diamonds: Long = 0
        /** 1 = the best luck. */
        var best: Int = 0
    }
}
