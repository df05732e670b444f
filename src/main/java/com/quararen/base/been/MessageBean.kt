package com.quararen.base.been

/** A page of system messages. */
class MessageBean {
    var list: ArrayList<ListBean> = ArrayList()

    /** One system message: title, note, date (shown when number is 0), status, and a link (url) to open. */
    class ListBean {
        var title: String? = null
        var note: String? = null
        var number: Int = 0
        var date: String? = null
        var status: Int = 0
        var url: String? = null
    }
}
