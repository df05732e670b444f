/*
 * Requests one full-screen draw-feed express ad at a time from TTAdSdk, renders it and passes the
 * rendered view to onRenderSuccess. The screen size is converted to dp once and reused as the
 * accepted size of every slot. A loading flag rejects new requests from the moment a load starts
 * until the request fails, returns nothing, or the ad reports render success or failure. Every ad
 * that arrives is kept in adList so the ON_DESTROY handler can destroy it.
 */
package com.quararen.readerAds.draw

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil

class DrawVideoAdHelper(
    private val context: Context,
    lifecycle: Lifecycle,
    adId: String,
    isDownLoadAppTip: Boolean = true,
    handler: OnLoadAdSimpleHandler? = null,
    val onRenderSuccess: (view: View) -> Unit
) : AdsHelper(context, lifecycle, adId, isDownLoadAppTip, handler) {
    /**
     * True from a load request until the error, empty-result or render callback clears it; while
     * it is true, loadOneDrawVideoAd returns at once.
     */
    private var loading: Boolean = false
    private val adNative2: TTAdNative by lazy {
        TTAdSdk.getAdManager().createAdNative(context)
    }

    // 屏幕宽高转换为 dp
    private val sizeDp by lazy {
        arrayOf(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight())
            .map { ViewUtil.px2dp(it).toFloat() }
    }
    private val adList: ArrayList<TTNativeExpressAd>  by lazy {
        arrayListOf<TTNativeExpressAd>()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adList.forEach { it.destroy() }
    }

    /**
     * Index 0 of sizeDp is used as the width and index 1 as the height, so the list needs at least
     * two entries.
     */
    private fun createSlot(sizeDp: List<Float>, adCount: Int): AdSlot {
        val slot = AdSlot.Builder()
            .setCodeId(adId)
            .setExpressViewAcceptedSize(sizeDp[0], sizeDp[1])
            .setSupportDeepLink(true)
            .setAdCount(adCount)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        return slot
    }

    fun loadOneDrawVideoAd() {
        if (loading) return
        loading = true
        val slot = createSlot(sizeDp, 1)
        adNative2.loadExpressDrawFeedAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                loading = false
                loadHandler?.onLoadAdError()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty result counts as an error and clears loading here, because no
                // render callback will follow.
                if (ads.isNullOrEmpty()) {
                    loadHandler?.onLoadAdError()
                    loading = false
                    return
                }

                loadHandler?.onLoadAdSuccess()
                adList.add(ads[0])
                ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener{
                    override fun onAdClicked(p0: View?, p1: Int) {

                    }

                    override fun onAdShow(p0: View?, p1: Int) {

                    }

                    override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
                        loading = false

                    }

                    // A null view still clears loading, but onRenderSuccess is then not called.
                    override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                        loading = false
                        p0?.let {
                            onRenderSuccess.invoke(it)
                        }
                    }

                })
                ads[0].render()
            }

        })
    }


}
