/*
 * Passes the string chosen in MicTimerDialog unchanged to roomVm.setWheatDownTime, and the view
 * model applies the mike countdown.
 */
package com.quararen.living

import com.quararen.living.dialog.MicTimerDialog

internal class MicTimerCountDownCallback(activity: RoomActivity) :
    MicTimerDialog.OpenMicCountDownCallback {
    private var activity: RoomActivity? = null
    override fun onTimerSet(str: String) {
        activity!!.roomVm.setWheatDownTime(str)
    }

    init {
        this.activity = activity
    }
}
