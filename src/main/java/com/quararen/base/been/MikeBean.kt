package com.quararen.base.been

/** The room's charm snapshot sent to its IM group: per mic (mike) and per user (own_mike), with its serial number. */
class MikeBean {
    var mike: Map<String, String> = emptyMap()
    var own_mike: Map<String, String>? = null
    var serial_number: String = "0"

    /** mike by seat ("1".."8"), and own_mike by uid (empty when absent). */
    val mikeMap: Map<String, String>
        get() = mike
    val ownMikeMap: Map<String, String>
        get() = own_mike ?: emptyMap()
}
