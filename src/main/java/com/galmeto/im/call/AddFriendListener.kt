/*
 * Result of a friend request: success, or failure code and message.
 */
package com.galmeto.im.call

interface AddFriendListener {
    fun onAddSuccess()

    fun onAddFail(code: Int, msg: String)
}
