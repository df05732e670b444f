package com.galmeto.base

import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean

/**
 * Hands the invitations the main screen receives while a room is open to that room's listeners
 * (the room shows them itself).
 */
object PushUserManage {
    private var pushListener: PushListener? = null
    private var pushUserListener: PushUserListener? = null

    @JvmStatic
    fun setPushListener(listener: PushListener?) {
        pushListener = listener
    }

    @JvmStatic
    fun setPushUserListener(listener: PushUserListener?) {
        pushUserListener = listener
    }

    /** A user invites the anchor. */
    @JvmStatic
    fun setPushData(data: PushUserBean) {
        pushListener?.push(data)
    }

    /** An anchor invites the user. */
    @JvmStatic
    fun setPushUserData(data: PushAnchorUserBean) {
        pushUserListener?.push(data)
    }
}
