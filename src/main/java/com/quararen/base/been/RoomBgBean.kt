package com.quararen.base.been

/** A room background picture and whether it is the one chosen. */
class RoomBgBean(val url: String, var isSelect: Boolean)
