package com.quararen.base.been

/** One way to buy a guard: its price in diamonds per month. */
class OpenGuardBean {
    var price: Int = 0
}
