package com.galmeto.base.fragment.follow

/** A follow button of a list row was tapped: type "follow" or "cancel" for the user uid at pos. */
interface NewFollowListener {
    fun setFollow(uid: String, type: String, pos: Int)
}
