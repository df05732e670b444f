// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/** A rewarded video: it never loads, so no reward is ever earned. */
public class GMRewardAd extends GMBaseAd {
    private GMRewardedAdListener listener;
    private GMRewardedAdListener playAgainListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        if (callback != null) reportFailure(callback::onRewardVideoLoadFail);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** The listener of the "watch again" round. */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        playAgainListener = listener;
    }

    /** There is no video to show: the listener hears that showing failed. */
    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener l = listener;
        if (l != null) reportFailure(l::onRewardedAdShowFail);
    }
}
