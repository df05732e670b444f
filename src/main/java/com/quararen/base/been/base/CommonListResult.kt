package com.quararen.base.been.base

/**
 * A list reply as the room layers read it: data is one page, total the server's count, npi the
 * next page (-1 after the last page).
 */
class CommonListResult<T>(
    val code: Int,
    val message: String,
    val data: List<T>,
    var total: String,
    val npi: Int
)
