/*
 * Keeps one process-wide list of ImConnectListener objects.
 */
package com.quararen.base.callback

object ImConnectManager {

    val listeners = ArrayList<ImConnectListener>()

    fun removeListener(listener: ImConnectListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: ImConnectListener) {
        // Duplicates are kept, and remove drops only the first match.
        listeners.add(listener)
    }


}
