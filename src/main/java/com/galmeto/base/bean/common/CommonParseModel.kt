package com.galmeto.base.bean.common

/**
 * The server's reply envelope: code 200 is success, message the server's text, data the payload.
 */
class CommonParseModel<out T>(val code: Int, val message: String, val data: T) {
    /** The next page of a paged reply (-1 after the last). */
    var npi: Int = 0

    /** What a request did (e.g. "follow" / "cancel"), set by the caller on the reply it got. */
    var type: String = ""
}
