package com.quararen.base.been

/** A banner of the room and home pages: its picture and the page it opens. */
class BannerBean {
    var title: String? = null
    var href: String? = null
}
