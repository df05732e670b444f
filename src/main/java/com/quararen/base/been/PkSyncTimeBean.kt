package com.quararen.base.been

/** Seconds left in the PK. */
class PkSyncTimeBean {
    var pk_time_rest: Int = 0
}
