package com.galmeto.base.bean

/** One official message of the list. */
class OfficeMsgListModel {
    var title: String? = null
    var contents: String? = null
    var time: String? = null
}
