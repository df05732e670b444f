package com.quararen.base.callback

/** Told when the IM connection is back, so a room can re-sync its state. */
interface ImConnectListener {
    fun onConnected()
}
