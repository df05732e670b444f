package com.galmeto.base.bean

import com.galmeto.base.bean.live.LiveModel

/** One recently viewed anchor: status 1 while live, livedata the live. */
class SearchBroweModel {
    var status: Int = 0
    val livedata: LiveModel? = null
}
