package com.quararen.base.been

/** The user's room role after the change: 0 none, otherwise manager. */
class RoleSetBean {
    var user_role: Int = 0
}
