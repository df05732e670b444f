/*
 * Sends one-field records to an Aliyun SLS logstore. initUploadLog creates the producer client,
 * and each log call puts msg under the current tag and queues the record. setEnabled(false) makes
 * log return without building anything. Until initUploadLog has run, records are built but
 * dropped.
 */
package com.quararen.lib_log

import android.content.Context

import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException

object LogManager {
    private var producerClient: LogProducerClient? = null
    private var tag = ""
    /**
     * True by default. It is checked on every log call, so toggling it takes effect at once.
     */
    private var enabled = true

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @Throws(LogProducerException::class)
    fun initUploadLog(
        context: Context,
        project: String = "qy-app-logs",
        logstore: String = "qy-app-logs",
        endpoint: String = "https://cn-shenzhen.log.aliyuncs.com",
        accessKeyId: String = "YOUR_ACCESS_KEY_ID",
        accessKeySecret: String = "YOUR_ACCESS_KEY_SECRET",
    ): LogProducerClient? {
        val config = LogProducerConfig(context, endpoint, project, logstore, accessKeyId, accessKeySecret)
        producerClient = LogProducerClient(config, object : LogProducerCallback {
            override fun onCall(
                resultCode: Int,
                reqId: String?,
                errorMessage: String?,
                logBytes: Int,
                compressedBytes: Int
            ) {
            }
        })
        return producerClient
    }

    fun log(msg: String) {
        if (enabled) {
            val log = Log()
            // The tag is the field key, not a prefix, so setTag changes the key only for records
            // built after it.
            log.putContent(tag, msg)
            // The safe call silently drops the record when initUploadLog has not created a client.
            producerClient?.addLog(log)
        }
    }
}
