package com.galmeto.base.bean

/** One photo of a user's album. */
class AlbumModel {
    var media_id: String = ""
    var path: String? = null
}
