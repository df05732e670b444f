package com.quararen.base.been.im

import com.quararen.base.been.PkInfo

/** A room PK message (start, rank change, punishment ...): pkInfo is the PK now. */
class PkInfoMsg : MsgBean() {
    var pkInfo: PkInfo = PkInfo()
}
