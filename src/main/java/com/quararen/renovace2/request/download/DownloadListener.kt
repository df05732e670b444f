package com.quararen.renovace2.request.download

/** Events of a download, on the HTTP worker thread; done is true once the file is complete. */
interface DownloadListener {

    fun onStart()

    fun onProgress(currentLength: Long, total: Long, done: Boolean)

    fun onError(error: Throwable?)
}
