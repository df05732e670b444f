/*
 * Requests a rewarded video through the mediation SDK and shows it as soon as its material is
 * cached. laodAdWithCallback() calls loadAd() immediately if the SDK config is present; otherwise
 * it registers a config callback that calls loadAd() later. loadAd() replaces any previous ad
 * object and starts a load. The load callback logs bidding details and, on caching, calls
 * showRewardAd(), which attaches two logging listeners, one for the first play and one for a
 * play-again round, before displaying. The ad object, activity and callbacks are shared by these
 * steps, and destroy() must be called from the page's onDestroy to release them.
 */
package com.galmeto.base.adMore;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.List;

/**
 * 激励视频
 */
public class RewardVideoHelper {
    private static final String TAG = "RewardVideoHelper";
    /**
     * Passed to every new ad object and to showRewardAd(). destroy() sets it to null, so loading
     * and showing must happen before that call.
     */
    private Activity mActivity;
    private String mAdUnitId;

    //激励视频广告
    private GMRewardAd mGMRewardAd;
    /**
     * Never reassigned in this class, so every slot requests the same orientation value 1.
     */
    private int mOrientation = 1;//视频的方向


    /**
     * The load callback is built here and the two play listeners in initListener(), so all three
     * exist before any load. Nothing is requested until laodAdWithCallback() is called.
     */
    public RewardVideoHelper(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;

        mGMRewardedAdLoadCallback = new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                // Success logs the bidding list, the best-priced slot, the cache pool and the
                // per-network attempts, but does not show the ad.
                Log.e(TAG, "load RewardVideo ad success !");
                printLoadAdInfo();
                printLoadFailAdnInfo();
            }

            @Override
            public void onRewardVideoCached() {
                // Caching is the trigger for display: each successful cache shows the ad at once,
                // provided showRewardAd() finds it ready.
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                Log.e(TAG, "激励视频素材缓存成功！");
                //缓存后直接展示
                showRewardAd();
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // Failure only logs. No retry is scheduled, so another laodAdWithCallback() call
                // is needed to try again.
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                printLoadFailAdnInfo();
            }
        };

        initListener();
    }

    /**
     * config配置加载回调
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        // Field initializers run before the constructor body, so this callback is ready to
        // register. After firing it remains registered until destroy() removes it.
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            //加载广告
            loadAd();
        }
    };


    /**
     * Listener for the first playthrough. It is package-private and attached only inside
     * showRewardAd().
     */
    GMRewardedAdListener mGMRewardedAdListener;
    /**
     * Listener for the SDK's play-again round. Its debug logs carry a "---play again" suffix so
     * the two rounds can be told apart in the output.
     */
    GMRewardedAdListener mGMRewardedPlayAgainListener;
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;

    //--------------------------------------相关监听设置
    private void initListener() {


        //初始化广告监听回调
        mGMRewardedAdListener = new GMRewardedAdListener() {
            //激励视频广告关闭
            @Override
            public void onRewardedAdClosed() {
                // Each event in this listener only logs, at both debug and error level; no app
                // state is changed on close, click, completion or error.
                Log.d(TAG, "onRewardedAdClosed");
                Log.e(TAG, "激励onRewardedAdClosed！");
            }

            //激励视频广告打开，可以获取奖励
            @Override
            public void onRewardedAdShow() {
                Log.e(TAG, "激励onRewardedAdShow！");
                Log.d(TAG, "onRewardedAdShow");
            }

            //点击激励视频
            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
                Log.e(TAG, "激励onRewardClick！");
            }

            //广告展示失败
            @Override
            public void onRewardedAdShowFail(AdError adError) {
                // Building the message dereferences adError, so a null error returns here instead
                // of throwing.
                if (adError == null) return;

                String msg = "激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message;
                Log.e(TAG, msg);
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            //视频播放看到奖励
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Verification in the first round is only logged; no reward is granted anywhere in
                // this class.
                Log.e(TAG, "onRewardVerify！");
            }
            //视频播放完毕
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
                Log.e(TAG, "激励onVideoComplete！");
            }


            //视频播放错误
            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                Log.e(TAG, "激励onVideoError！");

            }


            //跳过了视频时
            @Override
            public void onSkippedVideo() {
            }


        };
        // Mirrors the first listener event for event, differing only in its log text. Skipped
        // videos are ignored in both.
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {

            //激励视频广告关闭
            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed---play again");
            }

            //激励视频广告打开，可以获取奖励
            @Override
            public void onRewardedAdShow() {
                Log.e(TAG, "激励onRewardedAdShow！");
                Log.d(TAG, "onRewardedAdShow---play again");
            }

            //点击激励视频
            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick---play again");
            }

            //广告展示失败
            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (adError == null) return;

                String msg = "激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message;
                Log.e(TAG, msg);
                Log.d(TAG, "onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            //视频播放完毕
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete---play again");
            }

            //视频播放错误
            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError---play again");
            }


            //视频播放看到奖励
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // The error-level text matches the first round's verify log, so only the debug
                // line shows that the verify came from the play-again round.
                Log.d(TAG, "onRewardVerify---play again");
                Log.e(TAG, "onRewardVerify！");
            }

            //跳过了视频时
            @Override
            public void onSkippedVideo() {
            }
        };
    }

    //-----------------------------------加载广告
    private void loadAd() {
        // Destroying the old ad first keeps at most one ad object per helper across repeated
        // loads.
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        // The slot asks for muted playback at volume 0 and turns on bid notification. The user id
        // is the literal prefix followed by the current time in milliseconds; for example, 5000 ms
        // gives "user1235000". So loads made in different milliseconds send different ids.
        mGMRewardAd = new GMRewardAd(mActivity, mAdUnitId);
        //创造广告请求参数对象，传入到广告加载对象中
        GMAdSlotRewardVideo rewardAdSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true) //对广点通有效
                .setVolume(0f) //设置初始声音,参数在[0-1]之间,0为静音,1为最大音量,对广点通有效
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //优量汇的个性化设置，可选
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())//百度的个性化设置，如果有渠道包含百度则必传
                .setRewardName("") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID("user123" + System.currentTimeMillis()) //用户id,必传参数,这个属性是 服务器回调用于标注用户的唯一性
                .setUseSurfaceView(false) //使用SurfaceView播放视频,可选参数,默认false
                .setOrientation(mOrientation) //必填参数，期望视频的播放方向
                .setBidNotify(true) //是否开启竞价回传
                .build();
        //加载广告
        mGMRewardAd.loadAd(rewardAdSlot, mGMRewardedAdLoadCallback);
    }

    /**
     * 返回加载成功的广告信息,包括所有加载到的和缓存池中当前价格最优的代码位信息
     */

    private void printLoadAdInfo() {
        if (mGMRewardAd == null) return;
        // Logs three views of the load: all bidding and waterfall slots, the single best-priced
        // slot, and the cache pool. Each is skipped when null.
        List<GMAdEcpmInfo> multiEcpmList = mGMRewardAd.getMultiBiddingEcpm();
        if (multiEcpmList != null) {
            //所有激励视频的多实例所有代码位信息列表
            for (GMAdEcpmInfo bean : multiEcpmList) {
                Log.e(TAG, "***多阶+client相关信息*** AdNetworkPlatformId" + bean.getAdNetworkPlatformId() +
                        "  AdNetworkRitId:" + bean.getAdNetworkRitId() + "  ReqBiddingType:" + bean.getReqBiddingType() + "  PreEcpm:" + bean.getPreEcpm() + "  LevelTag:" + bean.getLevelTag() + "  ErrorMsg:" + bean.getErrorMsg() + "  request_id:" + bean.getRequestId()
                        + "  SdkName:" + bean.getAdNetworkPlatformName() + "  CustomSdkName:" + bean.getCustomAdNetworkPlatformName());
            }
        }
        //获取当前实时填充/缓存池中价格最优的代码位信息（ID,ecpm(第几价),sdk类型）
        GMAdEcpmInfo ecpmInfo = mGMRewardAd.getBestEcpm();
        if (ecpmInfo != null) {
            Log.e(TAG, "***实时填充/缓存池中价格最优的代码位信息*** AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() +
                    "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg() + "  request_id:" + ecpmInfo.getRequestId()
                    + "  SdkName:" + ecpmInfo.getAdNetworkPlatformName() + "  CustomSdkName:" + ecpmInfo.getCustomAdNetworkPlatformName());
        }
        //获取当前缓存池中的广告信息
        List<GMAdEcpmInfo> listEcpm = mGMRewardAd.getCacheList();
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
        if (mGMRewardAd == null) return;
        // Used after both success and failure, so the per-network attempt list is always logged
        // for a finished load.
        Log.d(TAG, "reward ad loadinfos: " + mGMRewardAd.getAdLoadInfoList());
    }

    //打印广告展示信息
    private void printSHowAdInfo() {
        if (mGMRewardAd == null) return;
        // Read after showRewardAd(), so it reports the network and price picked for this display;
        // a null result logs nothing.
        GMAdEcpmInfo showEcpm = mGMRewardAd.getShowEcpm();
        if (showEcpm == null) return;
        Logger.e(TAG, "展示的广告信息 ：" + "adNetworkPlatformName: " +
                showEcpm.getAdNetworkPlatformName() + "   CustomAdNetworkPlatformName: " +
                showEcpm.getCustomAdNetworkPlatformName() + "   adNetworkRitId: " + showEcpm.getAdNetworkRitId() +
                "   preEcpm: " + showEcpm.getPreEcpm());
    }

    //-----------------------------------激励视频显示
    private void showRewardAd() {
        // The ad is shown only when it exists and isReady() is true; otherwise the case is logged
        // and not retried.
        if (mGMRewardAd != null && mGMRewardAd.isReady()) {
            mGMRewardAd.setRewardAdListener(mGMRewardedAdListener);
            // Both listeners are set before showRewardAd(), so events from the first play and from
            // any play-again round are routed from the start.
            mGMRewardAd.setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
            mGMRewardAd.showRewardAd(mActivity);
            printSHowAdInfo();
        } else {
            Log.e(TAG, "当前广告不满足show的条件");
        }
    }

    /**
     * 页面onDestroy的时候调用
     */
    public void destroy() {
        // Releases the ad, drops the activity and load callback, and unregisters the config
        // callback so a late config load cannot start a new load on this helper.
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        mActivity = null;
        mGMRewardedAdLoadCallback = null;
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }


    /**
     * 外部激励视频调用
     */
    public void laodAdWithCallback() {
        // loadAd() runs either now, when the config is cached, or later from
        // mSettingConfigCallback. In the second case this method returns before any request is
        // made.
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
