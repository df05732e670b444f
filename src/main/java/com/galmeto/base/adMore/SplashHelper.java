/*
 * Loads a full-screen splash ad into a caller-supplied container and reports the outcome through
 * CallBack. loadSplashAd creates a GMSplashAd, attaches a display listener, builds a screen-sized
 * request slot with a 3000 ms timeout, and loads asynchronously; on success it shows the ad if
 * ready. Every end state reaches the caller as onAdDismiss, onAdShowFail or onAdSkip. clear()
 * releases the ad and empties the container.
 */
package com.galmeto.base.adMore;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.quararen.logger.LogUtil;
import com.galmeto.base.adMore.util.SplashUtils;

public class SplashHelper {
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    /**
     * Replaced on each loadSplashAd call without destroying the previous instance, so clear() must
     * run before reloading.
     */
    private GMSplashAd mTTSplashAd;
    private String mAdUnitId;
    /**
     * The container from the latest load, kept so clear() can remove the ad views from it.
     */
    private ViewGroup viewGroup;
    CallBack callBack;

    public SplashHelper() {
    }

    /**
     * Both steps are null-checked, so calling this before any load does nothing.
     */
    public void clear() {
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
        }

        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }


    /**
     * Both load-time and display-time failures arrive at onAdShowFail, and onAdDismiss also covers
     * a timeout or an ad that loaded but was not ready, so the caller can move on from any of
     * these.
     */
    public interface CallBack {
        void onAdDismiss();

        void onAdShowFail(AdError error);

        void onAdSkip();
    }


    /**
     * 加载并展示开屏广告
     *
     * @param activity    上下文
     * @param adUnitId    广告位id
     * @param adContainer 广告容器
     */
    public void loadSplashAd(Activity activity, String adUnitId, final ViewGroup adContainer, CallBack callBack) {
        this.viewGroup = adContainer;
        LogUtil.log("load splash start");
        // Turns off the small-window splash mode before every load.
        SplashMinWindowManager.getInstance().setSupportSplashMinWindow(false);
        mTTSplashAd = new GMSplashAd(activity, adUnitId);
        //此处设置开屏广告监听
        mTTSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFail(@NonNull AdError adErro) {
                callBack.onAdShowFail(adErro);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismiss() {
                callBack.onAdDismiss();
            }


            @Override
            public void onAdSkip() {
                callBack.onAdSkip();
            }
        });

        //创建开屏广告请求参数AdSlot
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity))
                .setSplashPreLoad(true)
                .setMuted(true)
                .setVolume(1.0f)
                .setTimeOut(AD_TIME_OUT)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setSplashShakeButton(false) //是否支持摇一摇
                .build();

        //获取广告请求信息
        GMNetworkRequestInfo gmNetworkRequestInfo = SplashUtils.getGMNetworkRequestInfo();
        LogUtil.e("load splash start");

        // Asynchronous; exactly one of the three callbacks below settles the load, and only
        // success leads to showAd.
        mTTSplashAd.loadAd(adSlot, gmNetworkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                LogUtil.e("load splash ad success ");
                //加载开屏广告广告成功后，在回调中获取到广告平台id
                if (mTTSplashAd != null) {
                    mTTSplashAd.getAdNetworkPlatformId();
                    // A loaded but unready ad is treated as dismissed rather than failed, so the
                    // caller continues without an error.
                    if (mTTSplashAd.isReady()) {
                        mTTSplashAd.showAd(adContainer);
                    } else {
                        callBack.onAdDismiss();
                    }
                }
            }

            // Notifies the caller before logging, so the caller is told even if building the log
            // message throws.
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                //加载开屏广告失败时回调
                callBack.onAdShowFail(adError);
                LogUtil.log(adError.message);
                LogUtil.e("load splash ad error : " + adError.code + ", " + adError.message);
                if (mTTSplashAd != null) {
                    LogUtil.log("load splash  load infos: " + mTTSplashAd.getAdLoadInfoList().toString());
                }
            }

            // Fires once AD_TIME_OUT (3000 ms) passes without a result, and is reported as a plain
            // dismissal.
            @Override
            public void onAdLoadTimeout() {
                //开屏广告加载超时回调
                callBack.onAdDismiss();
            }
        });
    }
}
