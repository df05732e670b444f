package com.quararen.base.been

/**
 * Whether a private chat may go on: status 1 blacklisted (0 fine), ext_operate non-zero offers the
 * operations menu, desctxt/origin the remark shown on top, msg the reason shown when blocked; black is 1
 * when the peer has blacklisted the user.
 */
class BlackStatusBean {
    var status: Int = 0
    var ext_operate: Int = 0
    var desctxt: String? = null
    var origin: String = ""
    var msg: String? = null
    var black: Int = 0
}
