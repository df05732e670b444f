package com.calrovel.live.outroom.dynamic

/** What a moment carries: its mine_type sent on upload (1 pictures, 2 a video). */
enum class AlbumType(val intValue: Int) {
    TypeImg(1),
    TypeVideo(2)
}
