package com.galmeto.base.bean.user

/** One banner: its image, title and the page it opens (href). */
class BannerModel {
    var img: String = ""
    var title: String? = null
    var href: String? = null
}
