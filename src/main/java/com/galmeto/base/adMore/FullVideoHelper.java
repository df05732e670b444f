/*
 * Requests one full-screen video ad through the mediation SDK and shows it as soon as its material
 * is cached. A caller invokes laodAdWithCallback(). If the SDK config is already present, it calls
 * loadAd() at once; otherwise it registers mSettingConfigCallback, whose configLoad() calls
 * loadAd() later. The load callback logs bidding and cache details, and onFullVideoCached() calls
 * show(), which attaches the play listener and displays the ad. The ad object, activity and
 * callbacks are shared by these steps, and destroy() must run when the page is destroyed to
 * release the ad and unregister the config callback.
 */
package com.galmeto.base.adMore;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.quararen.logger.LogUtil;

import java.util.List;

/**
 * 全屏视频
 */
public class FullVideoHelper {
    private static final String TAG = "FullVideoHelper";
    /**
     * Used both to build each ad object in loadAd() and to display it in show(). destroy() sets it
     * to null, so any loading or showing has to happen before that call.
     */
    private Activity mActivity;
    private String mAdUnitId;

    //全屏视频广告
    private GMFullVideoAd mFullVideoAd;
    /**
     * Never reassigned in this class, so every slot built in loadAd() requests the same
     * orientation value 1.
     */
    private int mOrientation = 1;//视频的方向

    /**
     * Only stores the inputs and builds the listeners; no request is made until
     * laodAdWithCallback() is called.
     */
    public FullVideoHelper(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;

        initListener();
    }

    /**
     * config配置加载回调
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        // Field initializers run before the constructor body, so this callback exists before any
        // load request can register it. Once registered, it stays registered after firing, until
        // destroy() unregisters it.
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            //加载广告
            loadAd();
        }
    };

    private GMFullVideoAdListener mTTFullVideoAdListener;
    private GMFullVideoAdLoadCallback mGMFullVideoAdLoadCallback;

    //--------------------------------------相关监听设置
    private void initListener() {
        // Play-event listener that only logs. It is attached to the ad inside show(), right before
        // display, so an ad that is loaded but never shown has no listener set.
        mTTFullVideoAdListener = new GMFullVideoAdListener() {
            //广告展示
            @Override
            public void onFullVideoAdShow() {
                Log.d(TAG, "onFullVideoAdShow");
            }


            //视频播放完毕
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            //视频播放看到奖励
            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                // Reward verification is only logged; no reward is granted anywhere in this class.
                LogUtil.log("onRewardVerify！");
            }

            //视频播放错误
            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }

            //跳过了视频时
            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }


            //关闭了广告
            @Override
            public void onFullVideoAdClosed() {
                Log.d(TAG, "onFullVideoAdClosed");
            }

            //点击广告
            @Override
            public void onFullVideoAdClick() {
                Log.d(TAG, "onFullVideoAdClick");
            }

            //广告展示失败
            @Override
            public void onFullVideoAdShowFail(AdError adError) {
                Log.d(TAG, "onFullVideoAdShowFail");
            }
        };

        //初始化广告加载回调
        mGMFullVideoAdLoadCallback = new GMFullVideoAdLoadCallback() {

            //广告加载成功
            @Override
            public void onFullVideoAdLoad() {
                // Success only logs. Display is deferred to onFullVideoCached(), and show() still
                // checks isReady() before playing.
                LogUtil.log("广告加载成功");
                Log.d(TAG, "onFullVideoAdLoad....加载成功！");
                printLoadAdInfo();
                printLoadFailAdnInfo();

            }

            //广告加载失败
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                LogUtil.log("广告加载失败");
                Log.e("FullVideoHelper", "onFullVideoLoadFail....全屏加载失败！" + adError.message);
                // Failure logs the per-network load attempts and stops. No retry is made, so a new
                // laodAdWithCallback() call is needed to try again.
                printLoadFailAdnInfo();
            }

            //广告缓存成功，缓存后直接展示
            @Override
            public void onFullVideoCached() {
                LogUtil.log("广告Cache成功");
                Log.d(TAG, "onFullVideoCached....缓存成功！");
                // Showing straight from the cache callback means each successful load ends with
                // the ad on screen, with no further call from the caller.
                show();

            }


        };
    }

    //-----------------------------------加载广告
    private void loadAd() {
        // Destroying the previous ad first keeps at most one ad object per helper, so a repeated
        // load never leaves an earlier instance undestroyed.
        if (mFullVideoAd != null) {
            mFullVideoAd.destroy();
        }
        mFullVideoAd = new GMFullVideoAd(mActivity, mAdUnitId);

        // Every load sends the same slot: a fixed literal user id, reward amount 3, the
        // mOrientation value, and bid notification turned on.
        GMAdSlotFullVideo fullVideoAdSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //优量汇的个性化设置，可选
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())//百度的个性化设置，如果有渠道包含百度则必传
                .setUserID("user123") //穿山甲必填！！！，这个属性是 服务器回调用于标注用户的唯一性
                .setOrientation(mOrientation) //必填参数，期望视频的播放方向
                .setRewardName("金币")
                .setRewardAmount(3)
                .setBidNotify(true)
                .build();
        //加载广告
        mFullVideoAd.loadAd(fullVideoAdSlot, mGMFullVideoAdLoadCallback);
    }

    /**
     * 返回加载成功的广告信息,包括所有加载到的和缓存池中当前价格最优的代码位信息
     */

    private void printLoadAdInfo() {
        if (mFullVideoAd == null) return;

        // Logs three views of one load: every bidding or waterfall slot, the single best-priced
        // slot, and the current cache pool. Each result is null-checked, so a missing one just
        // skips its block.
        List<GMAdEcpmInfo> multiEcpmList = mFullVideoAd.getMultiBiddingEcpm();
        if (multiEcpmList != null) {
            //多实例所有代码位信息列表
            for (GMAdEcpmInfo bean : multiEcpmList) {
                Log.e(TAG, "***多阶+client相关信息*** AdNetworkPlatformId" + bean.getAdNetworkPlatformId() +
                        "  AdNetworkRitId:" + bean.getAdNetworkRitId() + "  ReqBiddingType:" + bean.getReqBiddingType() + "  PreEcpm:" + bean.getPreEcpm() + "  LevelTag:" + bean.getLevelTag() + "  ErrorMsg:" + bean.getErrorMsg() + "  request_id:" + bean.getRequestId()
                        + "  SdkName:" + bean.getAdNetworkPlatformName() + "  CustomSdkName:" + bean.getCustomAdNetworkPlatformName());
            }
        }
        //获取当前实时填充/缓存池中价格最优的代码位信息（ID,ecpm(第几价),sdk类型）
        GMAdEcpmInfo ecpmInfo = mFullVideoAd.getBestEcpm();
        if (ecpmInfo != null) {
            Log.e(TAG, "***实时填充/缓存池中价格最优的代码位信息*** AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() +
                    "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg() + "  request_id:" + ecpmInfo.getRequestId()
                    + "  SdkName:" + ecpmInfo.getAdNetworkPlatformName() + "  CustomSdkName:" + ecpmInfo.getCustomAdNetworkPlatformName());
        }
        //获取当前缓存池中的广告信息
        List<GMAdEcpmInfo> listEcpm = mFullVideoAd.getCacheList();
        if (listEcpm != null) {
            for (GMAdEcpmInfo bean : listEcpm) {
                Log.e(TAG, "***缓存池的全部信息*** AdNetworkPlatformId" + bean.getAdNetworkPlatformId() +
                        "  AdNetworkRitId:" + bean.getAdNetworkRitId() + "  ReqBiddingType:" + bean.getReqBiddingType() + "  PreEcpm:" + bean.getPreEcpm() + "  LevelTag:" + bean.getLevelTag() + "  ErrorMsg:" + bean.getErrorMsg() + "  request_id:" + bean.getRequestId()
                        + "  SdkName:" + bean.getAdNetworkPlatformName() + "  CustomSdkName:" + bean.getCustomAdNetworkPlatformName());
            }
        }
    }

    //打印广告加载信息
    private void printLoadFailAdnInfo() {
        if (mFullVideoAd == null) return;
        // Called on both load success and failure, so the per-network attempt list is logged
        // either way.
        Log.d(TAG, "reward ad loadinfos: " + mFullVideoAd.getAdLoadInfoList());
    }

    //打印广告展示信息
    private void printSHowAdInfo() {
        if (mFullVideoAd == null) return;
        // Read after showFullAd(), so it logs which network and price the SDK reports for this
        // display; nothing is logged when it returns null.
        GMAdEcpmInfo showEcpm = mFullVideoAd.getShowEcpm();
        if (showEcpm == null) return;
        Logger.e(TAG, "展示的广告信息 ：" + "adNetworkPlatformName: " +
                showEcpm.getAdNetworkPlatformName() + "   CustomAdNetworkPlatformName: " +
                showEcpm.getCustomAdNetworkPlatformName() + "   adNetworkRitId: " + showEcpm.getAdNetworkRitId() +
                "   preEcpm: " + showEcpm.getPreEcpm());
    }

    //-----------------------------------全屏视频显示
    private void show() {
        // The ad is displayed only when it exists and isReady() is true; otherwise the case is
        // just logged and nothing is retried.
        if (mFullVideoAd != null && mFullVideoAd.isReady()) {
            mFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
            mFullVideoAd.showFullAd(mActivity);
            printSHowAdInfo();
        } else {
            LogUtil.log("当前广告不满足show的条件");
        }
    }

    /**
     * 页面onDestroy的时候调用
     */
    public void destroy() {
        // Releases the ad, drops the activity and load callback, and unregisters the config
        // callback so that a later config load cannot trigger loadAd() on this helper.
        if (mFullVideoAd != null) {
            mFullVideoAd.destroy();
        }
        mActivity = null;
        mGMFullVideoAdLoadCallback = null;
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }


    /**
     * 外部调用加载广告
     */
    public void laodAdWithCallback() {
        // There are two paths to loadAd(): directly when the config is already cached, or later
        // through mSettingConfigCallback. In the second case this call returns before any ad
        // request is made.
        if (GMMediationAdSdk.configLoadSuccess()) {//config配置已经缓存
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();//加载广告
        } else { //config配置不存在，去请求config配置
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册config监听回调
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }
}
