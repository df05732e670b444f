/*
 * Restarts a seat's stopwatch from the user's countdown.
 */
package com.quararen.living.view

import com.quararen.base.been.UserInfo

internal fun openMicTimerTick(view: BaseMicView, info: UserInfo) {
    // Converts the 1-based type to an index and seconds to ms: 30 becomes 30000.
    view.updateStopwatchFor(info.type - 1, info.countdown * 1000L)
}
