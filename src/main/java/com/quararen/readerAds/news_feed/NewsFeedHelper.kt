/*
 * Loads native express feed ads through TTAdSdk one at a time and hands each rendered view to a
 * callback from the caller. loadListAd stores the size and the two callbacks in fields and issues
 * the request. loadAd later repeats that request with the stored values, so loadListAd must run
 * first or the lateinit fields throw on access. The first returned ad is kept in adList, rendered,
 * and given a dislike callback that passes its express view to handleDislike. On resume, kept ads
 * are rendered again when at least ten seconds have passed since the previous resume, and on
 * destroy they are destroyed and the list is cleared.
 */
package com.quararen.readerAds.news_feed

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper

/**
 * 信息流模板广告的加载
 */
class NewsFeedHelper(
    var context: Context,
    lifecycle: Lifecycle,
    code: String,
    isDownLoadAppTip: Boolean = true,
    val handler: OnLoadAdSimpleHandler? = null
) : AdsHelper(
    context,
    lifecycle,
    code,
    isDownLoadAppTip,
    handler
) {
    /**
     * Set only by loadAd and cleared by the error, empty-result and render callbacks; loadListAd
     * itself neither checks nor sets it.
     */
    private var loading = false
    private lateinit var sizeDp: Array<Float>
    private lateinit var handleDislike: (view: View?) -> Unit
    private lateinit var handlerData: (view: View?) -> Unit

    private var lastResumeTime: Long? = null
    private val adList: ArrayList<TTNativeExpressAd> by lazy {
        arrayListOf<TTNativeExpressAd>()
    }
    private var adCount = 1

    private val adNative3: TTAdNative by lazy {
        TTAdSdk.getAdManager().createAdNative(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adList.forEach {
            it.destroy()
        }
        adList.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The first resume only records the time. Example: resumes at 0 ms and 12,000 ms give
        // 12,000 >= 10,000, so every kept ad renders again; any Throwable stops the loop and is
        // ignored.
        if (lastResumeTime != null && System.currentTimeMillis() - lastResumeTime!! >= 1000 * 10) {
            try {
                adList.forEach {
                    it.render()
                }
            } catch (e: Throwable) {

            }
        }
        lastResumeTime = System.currentTimeMillis()
    }

    fun createSlot(width: Float, height: Float, adCount: Int): AdSlot {
        return AdSlot.Builder()
            .setCodeId(adId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(width, height)
            .setAdCount(adCount)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
    }

    fun loadListAd(
        sizeDp: Array<Float>,
        activity: Activity,
        handlerData: (view: View?) -> Unit,
        handleDislike: (view: View?) -> Unit
    ) {
        // Reset on every call, so each request asks for exactly one ad.
        adCount = 1
        this.sizeDp = sizeDp
        this.handlerData = handlerData
        this.handleDislike = handleDislike

        val sizeDpSize = sizeDp.size
        // A single-entry size such as arrayOf(360f) requests width 360 with height 0f.
        val slot = createSlot(
            sizeDp[0],
            if (sizeDp.size > 1) sizeDp[1] else 0f,
            adCount
        )
        adNative3.loadNativeExpressAd(
            slot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    Log.e("NewsFeedHelper", "loadListAd failed - " + code + " -" + message)
                    handler?.onLoadAdError()
                    loading = false

                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    // Only the first ad is used, since the slot asks for one.
                    if (ads.isNotEmpty()) {
                        handler?.onLoadAdSuccess()

                        ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                            override fun onAdClicked(p0: View?, p1: Int) {
                            }

                            override fun onAdShow(p0: View?, p1: Int) {
                            }

                            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
                                loading = false

                            }

                            override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                                loading = false
                                Log.e("HAOPAI", "onRenderSuccess")
                                handlerData(p0)

                            }

                        })
                        // Added before render so that onResume and onDestroy reach it even if
                        // rendering has not finished.
                        adList.add(ads[0])

                        ads[0].render()

                        ads[0].setDislikeCallback(
                            activity,
                            object : TTAdDislike.DislikeInteractionCallback {
                                override fun onShow() {
                                }

                                override fun onSelected(
                                    p0: Int,
                                    p1: String?,
                                    p2: Boolean
                                ) {
                                    // handleDislike receives the disliked ad's express view, not
                                    // the arguments of this callback.
                                    val view = ads[0].expressAdView
                                    handleDislike(view)
                                }

                                override fun onCancel() {
                                }

                            }
                        )
                    } else {
                        // An empty result is reported as an error, hands null to handlerData and clears loading.
                        handler?.onLoadAdError()
                        handlerData(null)
                        loading = false

                    }

                }
            })
    }

    /**
     * Reuses the size and callbacks stored by the last loadListAd call; loading stays true until a
     * callback of that request clears it.
     */
    fun loadAd(activity: Activity) {
        if(loading) return
        loading = true
        loadListAd(sizeDp, activity, handlerData, handleDislike)
    }
}
