package com.galmeto.base.bean

/** One page of the raider draw's winners and the prop each won. */
class RaiderModel {
    /** 1 once the draw has started. */
    var is_start: Int = 0
    /** Participants so far (out of 10). */
    var progress: Int = 0
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var avatar: String = ""
        var nickname: String? = null
        var uid: String? = null
        var prop: String? = null
    }
}
