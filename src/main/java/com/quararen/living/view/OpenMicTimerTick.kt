package com.quararen.living.view

import com.quararen.base.been.UserInfo

internal fun openMicTimerTick(view: BaseMicView, info: UserInfo) {
    // type is treated as one-based; countdown is in seconds, as the stopwatch shows it.
    view.updateStopwatch(info.type - 1, info.countdown.toLong())
}
