package com.quararen.base.been

import com.quararen.base.been.room.RankingListModel

/** A room ranking of one period: its rows and their total. */
class RoomRankBean {
    var total: String = "0"
    var list: List<RankingListModel> = ArrayList()
}
