package com.quararen.base.been

/** One page of the user's lucky-gift wins. */
class LuckRecordBean {
    var data: List<DataBean> = ArrayList()
    var last_page: Int = 1

    class DataBean {
        var gift_name: String = ""
        var gift_img: String = ""
        var multiple: Int = 0
        var diamonds: Long = 0
        var create_time: String = ""
    }
}
