/*
 * Receives a sign-in's outcome; each callback does nothing until a subclass overrides it.
 */
package com.quararen.lib_multi_share

import com.quararen.lib_multi_share.platform.wx.AuthUserInfo

open class LoginListener {
    open fun onGetUserInfo(userInfo: AuthUserInfo) {}

    open fun onCancel() {}

    open fun onError(errorMsg: String) {}
}
