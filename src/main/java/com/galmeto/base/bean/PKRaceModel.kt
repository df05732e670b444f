package com.galmeto.base.bean

/** One anchor of the PK race ranking. */
class PKRaceModel {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String = ""
    var score: String? = null
    /** The anchor's top viewers (who gave most). */
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var avatar: String = ""
        var nickname: String? = null
        var shell: String? = null
    }
}
