package com.quararen.base.been.room

/** One page of smash-egg wins. */
class EggRecordBean {
    var total: Int = 0
    var last_page: Int = 1
    var data: ArrayList<RecordBean> = ArrayList()
}
