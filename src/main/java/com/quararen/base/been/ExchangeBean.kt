package com.quararen.base.been

/** The fragment exchange: fragments owned and the gifts they buy. */
class ExchangeBean {
    var fragment: Int = 0
    var list: ArrayList<ListBean> = ArrayList()

    class ListBean {
        var id: Int = 0
        var name: String = ""
        var icon: String = ""
        var price: Long = 0
        var fragment: Int = 0
        /** 1 = kept for good, else for desc (a number of days). */
        var type: Int = 0
        var desc: String = ""
        var select: Boolean = false
    }
}
