/*
 * The list starts empty, so a reply without it yields no users rather than null.
 */
package com.quararen.base.been

/** A room's blacklist. */
class BlackUserBean {
    var list: ArrayList<ListBean> = ArrayList()

    class ListBean {
        var uid: String = ""
        var avatar: String = ""
        var nickname: String = ""
        var is_black: Int = 0
    }
}
