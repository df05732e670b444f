/*
 * Sends login-error records to an Aliyun SLS logstore. setCommonParams stores app and device
 * fields, initUploadLog builds the producer client and keeps the context, and each uploadLog call
 * queues one record holding those fields plus the given uri and message. initUploadLog must run
 * before uploadLog, because uploadLog reads the stored context for the package name.
 * setCommonParams can run at any point, and only records built afterwards carry the new values.
 */
package com.quararen.lib_log

import android.content.Context
import android.text.TextUtils

import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException

object LogLoginManager {
    /**
     * Set only by initUploadLog. If uploadLog runs first, reading packageName throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Null until initUploadLog succeeds. While it is null, uploadLog still builds the record, but
     * the safe call never queues it.
     */
    private var producerClient: LogProducerClient? = null

    private var version: String = ""//APP版本
    private var apiVersion: String = "" //后台API版本
    private var app: String = "" //渠道号
    private var tune: String = "" //渠道名称
    private var os = ""//操作系统
    private var domain = ""//域名
    private var appName = ""//应用名

    private var device: String = ""//设备名称
    private var uuid: String = ""//设备ID


    fun setCommonParams(
        version: String,
        apiVersion: String,
        app: String,
        tune: String,
        os: String,
        domain: String,
        appName: String,
        device: String,
        uuid: String,
    ) {
        // Every field is overwritten together. Records already queued keep the values copied into
        // them when they were built.
        this.version = version
        this.apiVersion = apiVersion
        this.app = app
        this.tune = tune
        this.os = os
        this.domain = domain
        this.appName = appName
        this.device = device
        this.uuid = uuid
    }

    @Throws(LogProducerException::class)
    fun initUploadLog(
        context: Context,
        project: String = "qy-app-logs",
        logstore: String = "qy-login-err",
        endpoint: String = "https://cn-shenzhen.log.aliyuncs.com",
        accessKeyId: String = "YOUR_ACCESS_KEY_ID",
        accessKeySecret: String = "YOUR_ACCESS_KEY_SECRET",
    ): LogProducerClient? {
        mContext = context
        // Each call builds a new config and client and replaces producerClient. The previous
        // client is not closed here.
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

    fun uploadLog(uri:String,msg:String){
        var msg =msg
        if (TextUtils.isEmpty(msg)){
            msg =""
        }
        val log = Log()
        log.putContent("v",version)
        log.putContent("apiv",apiVersion)
        log.putContent("app",app)
        log.putContent("tune",tune)
        log.putContent("device",device)
        log.putContent("uuid",uuid)
        log.putContent("os",os)
        log.putContent("lid","")
        log.putContent("domain", domain)
        log.putContent("uri",uri)
        // Comes from the context stored by initUploadLog, so every record names the installed
        // package without the caller passing it.
        log.putContent("bundid",mContext.packageName)
        log.putContent("appName", appName)

        log.putContent("msg",msg)

        producerClient?.addLog(log)
    }
}
