/*
 * Loads one mediated banner ad into a caller-supplied container and swaps it in once it arrives.
 * loadAdWithCallback is the entry point: if the SDK config is already present it calls
 * loadBannerAd, otherwise it registers a config callback that calls loadAdWithCallback again
 * later. loadBannerAd replaces any held ad and starts a load. On success the load callback sets
 * mIsLoaded and calls showBannerAd, and the show callbacks clear that flag again. destroy releases
 * the ad, empties the container, drops the listeners and unregisters the config callback, and
 * clicking or closing the ad calls it too.
 */
package com.galmeto.base.adMore;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.quararen.ut.ScreenUtil;
import com.quararen.ut.ViewUtil;

import java.util.List;

public class BannerHelper {
    private static final String TAG = "BannerHelper";

    // banner广告容器布局
    private ViewGroup mBannerContainer;
    private Activity mActivity;
    // banner广告位id
    private String mAdUnitId;

    // banner广告对象
    private GMBannerAd mBannerViewAd;

    // banner广告加载是否成功
    private boolean mIsLoaded;

    /**
     * The container receives the banner view, and the activity is needed to build the ad object.
     */
    public BannerHelper(Activity activity, ViewGroup bannerContainer, String adUnitId) {
        mActivity = activity;
        mBannerContainer = bannerContainer;
        mAdUnitId = adUnitId;

        // Both listener fields start out null and are only assigned here, and loadBannerAd hands
        // them to the SDK, so they must exist before any load.
        initListener();
    }

    // 初始化广告请求及展示回调
    private void initListener() {
        mBannerAdLoadCallback = new GMBannerAdLoadCallback() {

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "banner load success 广告加载成功");
                mIsLoaded = true;
                // showBannerAd only acts when mIsLoaded is true, so the flag has to be set on the
                // line above first.
                showBannerAd();

                printLoadAdInfo();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                mIsLoaded = false;
                Log.e(TAG, "load banner ad error广告加载失败 : " + adError.code + ", " + adError.message);
                //清空原有的广告
                mBannerContainer.removeAllViews();

                // The SDK's per-network load details are logged so the cause of the failure can be
                // seen.
                printLoadFailAdnInfo();
            }
        };

        mAdBannerListener = new GMBannerAdListener() {
            @Override
            public void onAdClicked() {
                Log.d(TAG,"onAdClicked");
                // A click tears the helper down the same way a close does, removing the banner
                // from the container.
                destroy();
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG,"onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG,"onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG,"onAdClosed");
                destroy();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG,"onAdShow");
                // The flag is cleared once the ad is on screen, so a later showBannerAd call only
                // logs until another load succeeds.
                mIsLoaded = false;
                printShowAdInfo();
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG,"onAdShowFail");
                mIsLoaded = false;
            }
        };
    }

    // banner广告请求回调
    private GMBannerAdLoadCallback mBannerAdLoadCallback;

    // banner广告展示回调
    private GMBannerAdListener mAdBannerListener;


    // 创建Banner广告实例，加载广告
    private void loadBannerAd() {
        // 如果已经有广告了，先销毁
        if (mBannerViewAd != null){
            // The previous ad is released before the field is replaced, so the helper holds at
            // most one banner object.
            mBannerViewAd.destroy();
        }

        mBannerViewAd = new GMBannerAd(mActivity, mAdUnitId);
        mBannerViewAd.setAdBannerListener(mAdBannerListener);

        // Width is the px2dp result minus 20, and height is half of it by integer division. For
        // example, 360 gives 340 by 170, and 341 gives 321 by 160.
        int viewWidth = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 20;
        int viewHeight = viewWidth / 2;

        // The slot asks for the computed image size, a close button and bid notification. The
        // banner size code is passed through as given.
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(viewWidth, viewHeight)
                .setAllowShowCloseBtn(true)
                .setBidNotify(true)
                .build();

        // 加载banner广告
        mBannerViewAd.loadAd(adSlot, mBannerAdLoadCallback);
    }

    /**
     * 打印聚合广告的相关信息
     */
    private void printLoadAdInfo() {
        // Returns quietly when no ad object is held, for example after destroy has cleared it.
        if (mBannerViewAd == null) {
            return;
        }

        // Three groups are logged: every multi-level and client-bidding entry, the single
        // best-priced entry, and every cache-pool entry. Each group is skipped when the SDK
        // returns null for it.
        List<GMAdEcpmInfo> loadInfoList = mBannerViewAd.getMultiBiddingEcpm();
        if (loadInfoList != null) {
            for (GMAdEcpmInfo info : loadInfoList) {
                Log.e(TAG, "***多阶+client相关信息*** AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() + "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg() +
                        "  request_id:" + info.getRequestId() + "  SdkName:" + info.getAdNetworkPlatformName() + "  CustomSdkName:" + info.getCustomAdNetworkPlatformName());
            }
        }

        GMAdEcpmInfo bestEcpm = mBannerViewAd.getBestEcpm();
        if (bestEcpm != null) {
            Log.e(TAG, "***实时填充/缓存池中价格最优的代码位信息*** AdNetworkPlatformId" + bestEcpm.getAdNetworkPlatformId() + "  AdNetworkRitId:" + bestEcpm.getAdNetworkRitId() + "  ReqBiddingType:" + bestEcpm.getReqBiddingType() + "  PreEcpm:" + bestEcpm.getPreEcpm() + "  LevelTag:" + bestEcpm.getLevelTag() + "  ErrorMsg:" + bestEcpm.getErrorMsg() +
                    "  request_id:" + bestEcpm.getRequestId() + "  SdkName:" + bestEcpm.getAdNetworkPlatformName() + "  CustomSdkName:" + bestEcpm.getCustomAdNetworkPlatformName());
        }

        //多次填充，缓存池中的信息
        List<GMAdEcpmInfo> cacheList = mBannerViewAd.getCacheList();
        if (cacheList != null) {
            for (GMAdEcpmInfo info : cacheList) {
                Log.e(TAG, "***缓存池的全部信息*** AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() + "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg() +
                        "  request_id:" + info.getRequestId() + "  SdkName:" + info.getAdNetworkPlatformName() + "  CustomSdkName:" + info.getCustomAdNetworkPlatformName());
            }
        }
    }

    /**
     * 打印各个候选adn的加载信息
     */
    private void printLoadFailAdnInfo() {
        if (mBannerViewAd == null) {
            return;
        }

        // Logs the load info list for each candidate network after a failed load.
        Log.d(TAG,"InterstitialFull ad loadinfos: " + mBannerViewAd.getAdLoadInfoList());
    }

    /**
     * 打印广告展示胜出的adn的相关信息
     */
    private void printShowAdInfo() {
        if (mBannerViewAd == null) return;

        // 客户端bidding：在选出广告展示此广告的adn以及竞价信息
        GMAdEcpmInfo showEcpm = mBannerViewAd.getShowEcpm();
        // Nothing is logged when the SDK reports no winning network for this show.
        if (showEcpm == null) return;

        Logger.e(TAG, "展示的广告信息 ：adNetworkPlatformName: " + showEcpm.getAdNetworkPlatformName() + "   CustomAdNetworkPlatformName: " + showEcpm.getCustomAdNetworkPlatformName() + "   adNetworkRitId: " + showEcpm.getAdNetworkRitId() + "   preEcpm: " + showEcpm.getPreEcpm());
    }

    //展示广告
    private void showBannerAd() {
        // The flag is true only between a successful load and the next show or show failure.
        if (mIsLoaded) {
            // 移除旧的view
            mBannerContainer.removeAllViews();

            if (mBannerViewAd != null){
                // The container was already cleared above, so an ad that is no longer ready leaves
                // it empty instead of showing the stale banner.
                if (!mBannerViewAd.isReady()) {
                    Log.d(TAG,"广告已经无效，建议重新请求");
                    return;
                }

                View bannerView = mBannerViewAd.getBannerView();
                // A null view leaves the container empty and only logs a request to reload.
                if (bannerView != null) {
                    mBannerContainer.addView(bannerView);
                } else {
                    Log.d(TAG,"请重新加载广告");
                }
            }
        } else {
            Log.d(TAG,"请先加载广告");
        }
    }

    /**
     * After this call the activity, the ad and both listeners are null. Unregistering the config
     * callback stops a pending config arrival from starting a load.
     */
    public void destroy() {
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
        // 移除广告布局
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        mActivity = null;
        mBannerViewAd = null;
        mBannerAdLoadCallback = null;
        mAdBannerListener = null;
        // 注销SettingConfig回调
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    // config下发后再加载广告
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {

        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            // Goes back through loadAdWithCallback so the config check runs again before any load
            // starts.
            loadAdWithCallback();
        }
    };

    /**
     * The caller starts a load here; the banner appears in the container only after the
     * asynchronous load succeeds.
     */
    public void loadAdWithCallback() {
        //判断config是否下发成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //设置config回调监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }
}
