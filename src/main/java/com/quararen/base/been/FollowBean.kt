package com.quararen.base.been

/** The reply to a follow toggle: is_follow 1 = now followed; content = the greeting sent with it. */
class FollowBean {
    var is_follow: Int = 0
    var content: String = ""
}
