package com.galmeto.base.bean

/** One picked picture (or video, isVideo) of a moment being written. */
class PublishPicBean {
    var picPath: String = ""
    var isVideo: Boolean = false
}
