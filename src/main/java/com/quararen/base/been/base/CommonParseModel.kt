package com.quararen.base.been.base

/**
 * The server's reply envelope as the room layers read it: code 200 is success, message the
 * server's text, data the payload.
 */
class CommonParseModel<out T>(val code: Int, val message: String, val data: T)
