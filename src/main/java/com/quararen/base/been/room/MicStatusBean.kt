package com.quararen.base.been.room

/** The result of a seat change: the user's mic status, type 0 when it was done, way = the seat now held (0 none). */
class MicStatusBean {
    var status: Int = 0
    var type: Int = 0
    var way: Int = 0
}
