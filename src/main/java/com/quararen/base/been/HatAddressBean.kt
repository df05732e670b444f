package com.quararen.base.been

/** A hat picture for the charm values from lower to upper (both inclusive). */
class HatAddressBean {
    var lower: String = "0"
    var upper: String = "0"
    var img: String = ""
}
