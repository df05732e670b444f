/*
 * Requests up to three native feed ads from the mediation SDK at a given image size and hands the
 * loaded list to a caller-supplied callback. loadListAdWithCallback stores the callback, then
 * either loads at once or registers a config callback that loads when the SDK config arrives.
 * loadListAd replaces any held native ad object and starts the request. On success it logs bidding
 * and cache-pool details and passes a non-empty list to the callback. A null or empty list, or a
 * failed load, is only logged, and the callback is not called. onDestroy unregisters the config
 * callback and releases the ad object.
 */
package com.galmeto.base.adMore;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.quararen.logger.LogUtil;

import java.util.List;

public class DrawListHelper {

    private Activity mActivity;
    String  mAdUnitId;
    /**
     * Image width and height as given to the constructor, passed unchanged to the ad slot.
     */
    int WDB;
    int HDB;
    GMUnifiedNativeAd mTTAdNative;

    /**
     * Receives the loaded ads, and is only called with a non-null, non-empty list.
     */
    public  interface CallBack{
        void  getAds(List<GMNativeAd> ads);
    }


    /**
     * Set by loadListAdWithCallback and called from onAdLoaded, so it must be set before any load
     * completes.
     */
    private CallBack callBack;

    public DrawListHelper(Activity activity, String adUnitId, int imageWidth, int imageHeight) {
        mActivity = activity;
        mAdUnitId = adUnitId;
        WDB = imageWidth;
        HDB = imageHeight;
    }



    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.e( "load ad 在config 回调中加载广告");
            // The load starts directly, without checking the config again.
            loadListAd();
        }
    };


    private void loadListAd() {
        // Any earlier ad object is released first, so only the newest request's object is held.
        if (mTTAdNative != null) {
            mTTAdNative.destroy();
        }
        mTTAdNative = new GMUnifiedNativeAd(mActivity, mAdUnitId);

        //feed广告请求类型参数
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                //广告样式及请求图片的宽高
                .setAdStyleType(1)
                .setImageAdSize(WDB, HDB)
                .setAdCount(3)//请求广告数量
                .build();

        new AdSlot.Builder()
                .setAdCount(3);

        //调用feed广告异步请求接口
        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                //多阶，缓存池中获取价格较高的广告获取方法
                List<GMAdEcpmInfo> loadInfoList = mTTAdNative.getMultiBiddingEcpm();
                if (loadInfoList != null) {
                    for (GMAdEcpmInfo info : loadInfoList) {
                        LogUtil.e( "***多阶+client相关信息*** AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() + "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }

                //多次填充，缓存池中的信息
                List<GMAdEcpmInfo> cacheList = mTTAdNative.getCacheList();
                if (cacheList != null) {
                    for (GMAdEcpmInfo info : cacheList) {
                        LogUtil.e( "***缓存池的全部信息*** AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() + "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }

                // With nothing loaded the method returns before the callback, so the caller gets
                // no call at all.
                if (ads == null || ads.isEmpty()) {
                    LogUtil.e("on FeedAdLoaded: ad is null!");
                    return;
                }

                //客户端bidding ，展示竞价胜出的广告
                for (GMNativeAd ad : ads) {
                    // Logs the best-priced entry that each returned ad reports, when one is
                    // available.
                    GMAdEcpmInfo showEm = ad.getBestEcpm();
                    if (showEm != null) {
                        LogUtil.e("***实时填充的广告信息***  adNetworkPlatformName: " + showEm.getAdNetworkPlatformName() + "   adNetworkRitId：" + showEm.getAdNetworkRitId() + "   preEcpm: " + showEm.getPreEcpm());
                    }
                }

                //获取多阶，所有广告填充信息，以及客户端bidding ，所有广告竞败信息
                if (mTTAdNative != null) {
                    LogUtil.log("feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }

                //*****************callback********************
                Log.d("drawhelper","获取广告总条数"+ads.size());
                // The callback receives the same list object the SDK passed in.
                callBack.getAds(ads);
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // A failed load is only logged, and the callback is never called for it.
                LogUtil.e("load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    /**
     * The callback is stored before branching, so the deferred config path also delivers to it.
     */
    public void  loadListAdWithCallback(CallBack callBack) {
        this.callBack = callBack;
        //判断config是否下发成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            LogUtil.e("load ad 当前config配置存在，直接加载广告");
            loadListAd();
        } else {
            LogUtil.e("load ad 当前config配置不存在，正在请求config配置....");
            //设置config回调监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }


    /**
     * Unregisters the config callback and destroys mTTAdNative; callBack is left as it is.
     */
    public void onDestroy() {
        // 注销SettingConfig回调
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mTTAdNative != null) {
            mTTAdNative.destroy();
        }
    }
}
