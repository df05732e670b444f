package com.quararen.base.been

/** A notice shown across the top of the room: its text (HTML) and background; type -1 for nobles. */
class TopNotifyBean(var content: String, var bgRes: Int) {
    var type: Int = 0
}
