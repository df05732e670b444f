package com.galmeto.base

/** A live room's info: topPK and topPK_user mark the room's and the user's PK top ranks. */
class RoomInfoModel {
    var topPK: Int = 0
    var topPK_user: Int = 0
}
