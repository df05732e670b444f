package com.quararen.base.been.room

/** The radio room's place on the hour rank (pink) and its distance to the one above. */
class RadioHourInfoBean {
    var pink: String = ""
    var distance: String = ""
}
