package com.quararen.base.been

/** What a chest can give: one entry per gift with its chance. */
class ExplainBean {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var grab_img: String = ""
        var grab_name: String = ""
        var num: String = ""
        var show_rate: String = ""
    }
}
