package com.galmeto.base.bean

/** A one-time activity popup: its picture and the page it opens. */
class ActiveModel {
    var img: String? = null
    var url: String? = null
    var title: String? = null
}
