package com.quararen.renovace2.request.upload

import okhttp3.Response

/** Events of an upload, on the HTTP worker thread; onSuccess gets the reply with its body read in. */
open class UploadListener {

    open fun onStart() {
    }

    /** done is true once the whole body has been sent. */
    open fun onProgress(currentLength: Long, total: Long, done: Boolean) {
    }

    open fun onSuccess(response: Response?) {
    }

    open fun onError(throwable: Throwable?) {
    }
}
