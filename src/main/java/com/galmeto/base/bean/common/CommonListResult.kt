package com.galmeto.base.bean.common

/**
 * The envelope of a list reply: data is one page, total the count the server gives, npi the next
 * page to ask for (-1 after the last page).
 */
class CommonListResult<out T>(
    val code: Int,
    val message: String,
    val data: List<T>,
    var total: String,
    val npi: Int
)
