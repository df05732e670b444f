package com.galmeto.im.call

/** The result of joining an IM group. */
interface JoinGroupListener {
    fun onJoinSuccess(groupId: String)

    fun onJoinFail(groupId: String, code: Int, msg: String?)
}
