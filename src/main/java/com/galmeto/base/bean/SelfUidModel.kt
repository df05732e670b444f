package com.galmeto.base.bean

/** The user's own pretty id. */
class SelfUidModel {
    /** 1 for the app's own accounts. */
    var is_self: Int = 0
}
