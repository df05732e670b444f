package com.quararen.base.been

/** The anchor charm ranking of a period and the room host's own place in it. */
class RoomRadioCharmRank1Bean {
    var list: List<RankBean> = ArrayList()
    var anchor: AnchorBean = AnchorBean()

    class AnchorBean {
        var earning_total: String = ""
        var nickname: String = ""
        /** Place in the ranking, 0 when not ranked. */
        var nip: Int = 0
        var face: String = ""
    }
}
