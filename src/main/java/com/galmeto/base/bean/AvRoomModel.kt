package com.galmeto.base.bean

/** A live room of the anchor's own. */
class AvRoomModel {
    var avRoomId: String? = null
}
