/*
 * Callback for taps on a user or a message; onMessageClick defaults to doing nothing, so
 * implementers may skip it.
 */
package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType

interface WordClickListener {

    fun onUserClick(view: View, user: UserInfo)

     fun onMessageClick(type: MsgType, roomId: String) {}

}
