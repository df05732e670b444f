package com.quararen.base.been

/** The PK lengths and punishments the host may choose from. */
class PkConfigInfo {
    var times: List<String> = ArrayList()
    var punishment: List<String> = ArrayList()
}
