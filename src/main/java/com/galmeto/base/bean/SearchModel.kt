package com.galmeto.base.bean

import com.galmeto.base.bean.live.LiveModel

/** One user found by a search; avroom is the live they are in, is_yy 1 when in a voice room. */
class SearchModel {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var is_yy: Int = 0
    var isFollow: Boolean = false
    val avroom: LiveModel? = null
}
