package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

/** Users waiting for a seat. */
class ApplyInfoList {
    var list: List<UserInfo> = ArrayList()
}
