/*
 * Counts down four seconds with one-second ticks that do nothing, then shows a chest reward dialog
 * on the room activity.
 */
package com.quararen.living

import android.os.CountDownTimer
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.gift.OpenChestDialog

class ChestCountDownTimer(private val bean: OpenChestGiftBean, private val activity: RoomActivity):
    CountDownTimer(4000, 1000) {
    override fun onFinish() {
        // With no rewards, no dialog is created and the activity's dialog field keeps its old
        // value.
        if (bean.rewards.size > 0) {
            activity.openChestDialog = OpenChestDialog(bean)
            if (!activity.openChestDialog!!.isAdded) {
                activity.openChestDialog!!.show(activity.supportFragmentManager)
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {

    }

}
