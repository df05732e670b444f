/*
 * Base class for ad helpers. On construction it gets a TTAdNative for the context from AdsManager
 * and registers itself on the lifecycle, so subclasses can handle lifecycle events and report
 * results through the optional handler.
 */
package com.quararen.readerAds

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

import com.bytedance.sdk.openadsdk.TTAdNative

abstract class AdsHelper  constructor(
    activityContext: Context,
    lifecycle: Lifecycle,
    mAdId: String,
    protected var isDownLoadAppTip: Boolean = true,
    protected var loadHandler: OnLoadAdSimpleHandler? = null
) :
    LifecycleObserver {

    protected var adId = mAdId
    protected var adNative: TTAdNative
    init {
        adNative=AdsManager.getManager().createAdNative(activityContext)
        lifecycle.addObserver(this)

    }

    /**
     * onAdOver and onClickAd have empty defaults, so implementers only need to supply the two load
     * callbacks.
     */
    interface OnLoadAdSimpleHandler {
        fun onLoadAdSuccess()
        fun onLoadAdError()
        fun onAdOver(){}
        fun onClickAd(type: Int){}
    }




}
