package com.galmeto.base.bean.common

/**
 * The server's reply envelope: code 200 is success, message the server's text, data the payload.
 */
class CommonParseModel<out T>(val code: Int, val message: String, val data: T)
