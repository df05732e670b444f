package com.galmeto.base.bean

/** The summary of a live that just ended. */
class EndLiveModel {
    /** True when the live was ended by a ban. */
    var ban: Boolean = false
}
