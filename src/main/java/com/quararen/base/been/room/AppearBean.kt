package com.quararen.base.been.room

/** Whether the server has a message (text) to show the user. */
class AppearBean {
    var isShow_toast: Boolean = false
    var text: String = ""
}
