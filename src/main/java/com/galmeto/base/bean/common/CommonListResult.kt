package com.galmeto.base.bean.common

/**
 * The envelope of a list reply: data is one page (callers may drop entries from it), total the
 * count the server gives, npi the next page to ask for (-1 after the last page).
 */
class CommonListResult<out T>(
    val code: Int,
    val message: String,
    data: List<T>,
    var total: String,
    val npi: Int
) {
    val data: MutableList<@UnsafeVariance T> = data.toMutableList()
}
