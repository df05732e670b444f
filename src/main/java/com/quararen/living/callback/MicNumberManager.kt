/*
 * Holds a shared, public list of MicNumberListener callbacks that callers add and remove; code
 * that reads listeners calls onMicNumberChanged on each.
 */
package com.quararen.living.callback

object MicNumberManager {
    /** The object itself, as callers reach it: MicNumberManager.instance. */
    val instance get() = this

    /**
     * Public so other code can iterate it directly; add does no check, so one listener can appear
     * twice.
     */
    val listeners: ArrayList<MicNumberListener> = ArrayList()

    fun removeListener(listener: MicNumberListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: MicNumberListener) {
        listeners.add(listener)
    }

    interface MicNumberListener {
        fun onMicNumberChanged(number: Int)
    }
}
