package com.quararen.base.been.room

/** A room label (its kind) offered when a room is created; isSelected marks the one chosen. */
class RoomlabelBean {
    var id: Int = 0
    var name: String = ""
    var isSelected: Boolean = false
}
