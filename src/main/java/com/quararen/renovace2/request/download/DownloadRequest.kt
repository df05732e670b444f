/*
 * Streams a URL's body into a local file on an IO thread and emits (written, total) pairs. start()
 * turns that stream into DownloadListener calls, where completion becomes one last progress call
 * with done = true.
 */
package com.quararen.renovace2.request.download

import com.quararen.renovace2.Renovace
import com.quararen.renovace2.RenovaceException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import java.io.File

/** Downloads url into the file at path (set here or with setSavePath). */
class DownloadRequest(private val url: String, private var path: String = "") {

    fun setSavePath(path: String) = apply { this.path = path }

    /** The bytes written so far and the total, after each piece; completes with the file. */
    fun download(): Observable<Pair<Long, Long>> = Observable.create<Pair<Long, Long>> { emitter ->
        Renovace.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            // Anything thrown inside create reaches the subscriber as onError.
            if (!response.isSuccessful || body == null) throw RenovaceException(response.code, response.message)
            val total = body.contentLength()
            val file = File(path)
            file.parentFile?.mkdirs()
            var done = 0L
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        // With no known length (contentLength -1), total is reported as the bytes
                        // so far, e.g. 16384 to 16384.
                        emitter.onNext(done to if (total < 0) done else total)
                    }
                }
            }
            // An empty body still emits one (0, 0) pair before completion.
            if (done == 0L) emitter.onNext(0L to 0L)
        }
        emitter.onComplete()
    }.subscribeOn(Schedulers.io())

    fun start(listener: DownloadListener) {
        listener.onStart()
        var last = 0L to 0L
        // last keeps the latest pair, so the done call repeats its numbers.
        download().subscribe({ last = it; listener.onProgress(it.first, it.second, false) },
            { listener.onError(it) }, { listener.onProgress(last.first, last.second, true) })
    }
}
