/*
 * Shared public list of RoomDialogDismissListener callbacks; callers register and unregister here,
 * and code that iterates listeners calls onDismiss on each.
 */
package com.quararen.living.callback

object RoomDialogManager {
    val listeners: ArrayList<RoomDialogDismissListener> = ArrayList()

    fun removeListener(listener: RoomDialogDismissListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: RoomDialogDismissListener) {
        listeners.add(listener)
    }

    interface RoomDialogDismissListener {
        fun onDismiss()
    }

}
