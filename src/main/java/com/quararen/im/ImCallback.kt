package com.quararen.im

/** The result of sending an IM message. */
interface ImCallback {
    fun onSuccess()

    fun onFail(code: Int, error: String?)
}
