/*
 * Loads single banner express ads from the ad SDK and shows them either through a caller-supplied
 * view handler or directly in a container. Both load paths build the same slot, keep the loaded ad
 * in adRef, set a dislike callback and then render. The lifecycle hooks use adRef and lastShowTime
 * to destroy the ad on ON_DESTROY and, on resume, to ask the owner through onRefresh to load a new
 * one. Load outcomes go to the inherited loadHandler.
 */
package com.quararen.readerAds.banner

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper

import java.lang.ref.WeakReference

class BannerAdHelper(
     var context: Context,
     var slideTime: Int,
     lifecycle: Lifecycle,
     code: String,
     isDownLoadAppTip: Boolean = true,
     handler: AdsHelper.OnLoadAdSimpleHandler? = null,
) : AdsHelper(activityContext = context,lifecycle=lifecycle,mAdId = code,isDownLoadAppTip = isDownLoadAppTip,loadHandler = handler) {
     /**
      * Weak reference to the last loaded ad. Destroy paths clear it, after which onResume treats
      * the ad as missing.
      */
     var adRef: WeakReference<TTNativeExpressAd>?=null

     /**
      * Time of the previous ON_RESUME in milliseconds; null until the first resume.
      */
     var lastShowTime:Long?=null


     @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
     fun onDestroy() {
          adRef?.get()?.destroy()
          adRef?.clear()
     }


     /**
      * With a live ad, a refresh happens only if more than 20000 ms passed since the previous
      * resume: for example, 1000 then 21500 gives 20500, so it refreshes. With no ad, any resume
      * after the first refreshes. The first resume only records the time.
      */
     @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
     fun onResume() {
          //超过20秒就重载广告
          if (adRef?.get()!=null){
               if (lastShowTime!=null){
                    val timeStamp= System.currentTimeMillis()
                    if (timeStamp-lastShowTime!!>1000*20){
                         adRef!!.get()?.destroy()
                         onRefresh?.invoke()
                    }
               }


          }else{
               if (lastShowTime!=null){
                    onRefresh?.invoke()
               }
          }

          lastShowTime=System.currentTimeMillis()
     }

     /**
      * Set by the owner to reload the banner; if it is null, resuming does nothing beyond updating
      * the time.
      */
     var onRefresh:(() -> Unit)?=null


     /**
      * Requests one preloaded ad for adId at the given size.
      */
     fun buildSlot(realWidth: Float, realHeight: Float): AdSlot {
          return AdSlot.Builder().setCodeId(adId)
               .setSupportDeepLink(true)
               .setExpressViewAcceptedSize(realWidth, realHeight)
               .setAdCount(1)
               .setAdLoadType(
                    TTAdLoadType.PRELOAD
               )
               .build()
     }

     fun loadBannerInRv(realWidth:Float, hwRatio: Double, handlerAdView:(View) -> Unit, onAdDislikeItemSelected: () -> Unit, activity:Activity ){
          // Height is derived by division: for example, width 360 with ratio 6.4 gives 56.25.
          val realHeight = realWidth/hwRatio
          Log.i("loadBannerAd", "widthDp=$realWidth, heightDp=$realHeight")

          adNative.loadBannerExpressAd(buildSlot(realWidth,realHeight.toFloat()
               ),object :TTAdNative.NativeExpressAdListener {
               override fun onError(errCode: Int, msg: String?) {
                    Log.e("BannerAdHelper", "loadBannerExpressAd error: $errCode-$msg")
                    loadHandler?.onLoadAdError()
               }

               override fun onNativeExpressAdLoad(ad: MutableList<TTNativeExpressAd>?) {
                    // A null or empty result counts as an error. Success is reported before the
                    // view is rendered.
                    if (ad.isNullOrEmpty()) {
                         loadHandler?.onLoadAdError()
                         return
                    }
                    loadHandler?.onLoadAdSuccess()
                    if (ad != null && ad.size >=1){
                         // Only the first ad is used, which matches setAdCount(1) in the slot.
                         val expressAd=ad[0]
                         adRef=WeakReference(expressAd)
                         expressAd.setSlideIntervalTime(slideTime)
                         val expressView=expressAd.expressAdView
                         // The caller decides where the view goes, so on dislike it is up to
                         // onAdDislikeItemSelected to remove it.
                         handlerAdView(expressView)
                         expressAd.setDislikeCallback(activity,object : TTAdDislike.DislikeInteractionCallback {
                              override fun onShow() {}

                              override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                   onAdDislikeItemSelected()
                                   adRef?.get()?.destroy()
                                   adRef?.clear()
                              }

                              override fun onCancel() {
                              }

                         })
                         // render is called last, after the view has been handed out and the
                         // callbacks are set.
                         expressAd.render()
                    }
               }
          })
     }

     fun loadBannerInContainer(
          realWidth: Float,
          hwRatio: Double,
          bannerContainer: ViewGroup,
          activity: Activity
     ){

          val realHeight = realWidth/hwRatio
          Log.i("loadBannerAd", "widthDp=$realWidth, heightDp=$realHeight")
          val slot= buildSlot(realWidth, realHeight.toFloat())
          //加载广告
          bannerContainer.removeAllViews()

          adNative.loadBannerExpressAd(slot,object : TTAdNative.NativeExpressAdListener {
               override fun onError(errCode: Int, msg: String?) {
                    Log.e("BannerAdHelper", "loadBannerExpressAd error: $errCode-$msg")
                    loadHandler?.onLoadAdError()
               }

               override fun onNativeExpressAdLoad(ad: MutableList<TTNativeExpressAd>?) {
                    if (ad.isNullOrEmpty()) {
                         loadHandler?.onLoadAdError()
                         return
                    }
                    loadHandler?.onLoadAdSuccess()
                    if (ad != null && ad.size >=1){
                         val expressAd=ad[0]
                         adRef=WeakReference(expressAd)
                         expressAd.setSlideIntervalTime(slideTime)
                         // Cleared again so that the container holds only the new ad view.
                         bannerContainer.removeAllViews()
                         bannerContainer.addView(expressAd.expressAdView)
                         expressAd.setDislikeCallback(activity,createDisLikeCallback(bannerContainer))
                         expressAd.render()
                    }
               }
          })
     }

     /**
      * On dislike, the callback empties the container, then destroys and forgets the current ad,
      * so the next onResume after a prior resume invokes onRefresh.
      */
     fun createDisLikeCallback(container: ViewGroup): TTAdDislike.DislikeInteractionCallback {
          return object : TTAdDislike.DislikeInteractionCallback {
               override fun onShow() {}

               override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    container.removeAllViews()
                    adRef?.get()?.destroy()
                    adRef?.clear()
               }

               override fun onCancel() {
               }

          }
     }



}
