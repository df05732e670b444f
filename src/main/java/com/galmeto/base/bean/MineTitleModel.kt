package com.galmeto.base.bean

/** The user's titles. */
class MineTitleModel {
    var lid: Int = 0
    /** 1 while worn. */
    var is_use: Int = 0
    /** 1 once obtained. */
    var is_get: Int = 0
    var title: String = ""
    var avatar: String = ""
    var periods_text: String = ""
}
