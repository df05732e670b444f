package com.galmeto.base.bean

/** A job field (text) and the jobs in it (list); isSelect 1 when chosen on the picker. */
class CareerBean {
    var text: String? = null
    var list: List<String> = ArrayList()
    var isSelect: Int = 0
}
