package com.galmeto.base.bean

/** One gift of a profile's gift wall: its image, name and how many were received. */
class GiftWallModel {
    var img: String? = null
    var grab_name: String? = null
    var num: String? = null
}
