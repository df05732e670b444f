package com.galmeto.base.bean

/** An anchor's invitation: the anchor (auid, nickname, avatar), the message, and the user invited. */
data class PushAnchorUserBean(
    val auid: String,
    val nickname: String,
    val avatar: String,
    val message: String,
    val uid: String
)
