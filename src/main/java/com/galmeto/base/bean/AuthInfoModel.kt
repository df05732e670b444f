package com.galmeto.base.bean

/** The user's real-name check state (authstatus, "1" passed, "2" pending) and voice-anchor check (yy_authstatus). */
class AuthInfoModel {
    var authstatus: String? = null
    var yy_authstatus: Int = 0
}
