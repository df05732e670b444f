package com.quararen.renovace2

/**
 * A request the server refused: code is the server's code (or the HTTP status), message its text.
 */
class RenovaceException(val code: Int, message: String?) : RuntimeException(message)
