package com.calrovel.live.model

/** The reply to an avatar upload: the new avatar and its review state ("0" approved). */
class uploadPicModle {
    var avatar: String? = null
    var avatarstatus: String? = null
}
