// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends GMBaseAd {
    /** The platform id when no ad network filled the request. */
    public static final int NO_AD_NETWORK = -1;

    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo fallback, GMSplashAdLoadCallback callback) {
        if (callback != null) reportFailure(callback::onSplashAdLoadFail);
    }

    /** The ad network whose ad was loaded: none. */
    public int getAdNetworkPlatformId() {
        return NO_AD_NETWORK;
    }

    /** There is no ad to show: the listener hears that showing failed, and the container stays as it is. */
    public void showAd(ViewGroup container) {
        final GMSplashAdListener l = listener;
        if (l != null) reportFailure(l::onAdShowFail);
    }
}
