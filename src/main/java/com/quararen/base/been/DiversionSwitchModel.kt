package com.quararen.base.been

/** How many orders the host may still take today. */
class DiversionSwitchModel {
    var num: Int = 0
}
