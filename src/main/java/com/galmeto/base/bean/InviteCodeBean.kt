package com.galmeto.base.bean

/** The reply to entering an invite code. */
class InviteCodeBean {
    /** The voice room the invite code leads to ("0" or empty: none). */
    var room_id: String = ""
}
