package com.quararen.renovace2.request.upload

import com.quararen.renovace2.Renovace
import com.quararen.renovace2.RenovaceException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import java.io.File
import java.io.IOException

/**
 * A multipart POST of form fields and files to url; config names the caller's upload settings
 * class. upload() sends it and reports to the listener.
 */
class UploadRequest(val config: Class<*>) {

    private var url = ""
    private val params = ArrayList<Pair<String, String>>()
    private val files = ArrayList<FileInput>()

    fun url(url: String) = apply { this.url = url }

    fun addParam(key: String, value: String) = apply { params.add(key to value) }

    fun addFile(file: FileInput) = apply { files.add(file) }

    fun upload(listener: UploadListener) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            params.forEach { addFormDataPart(it.first, it.second) }
            // a file that is not on the device (an old cover's name) is not sent again
            files.filter { it.file.isFile }.forEach { addFormDataPart(it.name, it.file.name, it.file.asRequestBody(it.mediaType)) }
        }.build()
        listener.onStart()
        val request = Request.Builder().url(url).post(ProgressBody(body, listener)).build()
        // Each upload runs on a thread of its own, and the listener hears the result there, after
        // the connection is done with: a listener may give that thread a Looper and keep it.
        Thread {
            val result: Any = try {
                Renovace.client.newCall(request).execute().use { response ->
                    val bytes = response.body?.bytes() ?: ByteArray(0)
                    if (response.isSuccessful) {
                        response.newBuilder().body(bytes.toResponseBody(response.body?.contentType())).build()
                    } else {
                        RenovaceException(response.code, response.message)
                    }
                }
            } catch (e: IOException) {
                e
            }
            if (result is Response) listener.onSuccess(result) else listener.onError(result as Throwable)
        }.start()
    }

    class FileInput(val file: File, val name: String, val mediaType: MediaType?)

    /** The body as it is, telling the listener how much of it has been written. */
    private class ProgressBody(val body: RequestBody, val listener: UploadListener) : RequestBody() {
        override fun contentType() = body.contentType()

        override fun contentLength() = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: okio.Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    listener.onProgress(written, total, written == total)
                }
            }.buffer()
            body.writeTo(counting)
            counting.flush()
        }
    }
}
