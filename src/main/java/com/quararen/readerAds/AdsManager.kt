/*
 * Process-wide entry point to the ad SDK. init configures and starts TTAdSdk, and getManager hands
 * out the SDK's TTAdManager, which AdsHelper uses to create ad loaders.
 */
package com.quararen.readerAds

import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.quararen.readerAds.impl.PrivateCustomController

object AdsManager {
     private lateinit var _manager: TTAdManager
     /**
      * Must run before any helper is built. The config turns on texture views, turns off
      * multi-process support and passes a PrivateCustomController to the SDK.
      */
     fun init(
          context: Context,
          appName:String,
          adAppId:String,
          allowShowNotify:Boolean,
          debug:Boolean,
          asyncInit:Boolean
     ){
          //TTAdSdk.init是异步的，若您在调用之后，需要马上使用SDK的功
          //能（如获取manager），建议在TTAdSdk.InitCallback回调成功后进行
          TTAdSdk.init(context,
               TTAdConfig.Builder()
                    .appId(adAppId)
                    .useTextureView(true)
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(allowShowNotify)
                    .debug(debug)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(false)
                    .customController(PrivateCustomController())
                    .asyncInit(asyncInit)
                    .build(),object :TTAdSdk.InitCallback{
               // Failures are only logged, and only in debug builds, so callers get no signal that
               // startup failed.
               override fun fail(code: Int, msg: String?) {
                    if (BuildConfig.DEBUG) {
                         Log.e("TTAdSdk.init error","errorCode:${code}, extra:${msg}")
                    }
               }

               override fun success() {
               }

          })
     }



     /**
      * Fetches the manager once and caches it. The lock stops two threads from both assigning it
      * on first use.
      */
     fun getManager():TTAdManager{
          synchronized(AdsManager::class.java) {
               if (!this::_manager.isInitialized){
                    _manager = TTAdSdk.getAdManager()
               }
          }
          return _manager
     }

}
