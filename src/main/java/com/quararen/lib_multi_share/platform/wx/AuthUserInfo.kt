package com.quararen.lib_multi_share.platform.wx

/** The user a third-party sign-in returned. */
class AuthUserInfo {
    var openId: String = ""
    var unionId: String = ""
    var nickName: String = ""
    var avatar: String = ""
    var gender: String = ""
}
