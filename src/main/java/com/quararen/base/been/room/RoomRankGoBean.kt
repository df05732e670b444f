package com.quararen.base.been.room

/** Which rank tab (type) the rank page moves to, and in which direction (posi). */
class RoomRankGoBean {
    var posi: Int = 0
    var type: Int = 0
}
