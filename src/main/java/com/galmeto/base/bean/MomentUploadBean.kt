package com.galmeto.base.bean

/** The server's answer to a moment upload. */
class MomentUploadBean {
    var code: Int = 0
    var message: String = ""
}
