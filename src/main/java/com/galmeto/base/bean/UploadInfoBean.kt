package com.galmeto.base.bean

/** A moment to upload: its text, mine_type (1 pictures, 2 video), form name and file paths. */
class UploadInfoBean {
    var name: String = ""
    var content: String = ""
    var mine_type: Int = 0
    var paths: List<String> = ArrayList()
}
