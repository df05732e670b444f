package com.quararen.ut.constans

object Constants {
    /** Set by BaseApplication from the build's debuggable flag. */
    @JvmField
    var isDebug = false
}
