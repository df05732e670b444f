package com.quararen.base.been

/** A seat of the countdown picker and whether it is picked. */
class MicTimerNumberBean {
    var number: String = ""
    var select: Boolean = false
}
