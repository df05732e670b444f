package com.quararen.base.been

/** A background-music track of the room music lists. */
class MusicBean {
    var id: Long = 0
    /** Id of a song from the online library (0 for a file on the device). */
    var musicId: Long = 0
    var name: String = ""
    var singer: String = ""
    var size: String = ""
    var url: String = ""
    var uploader: String = ""
}
