// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What every mediated ad has. No ad network can be reached here, so an ad never fills: each load
 * reports its failure callback on the main thread, the ad is never ready and nothing shows.
 */
public abstract class GMBaseAd {
    protected final Activity activity;
    protected final String adUnitId;
    private final List<String> adLoadInfoList = new ArrayList<>();
    private boolean destroyed;

    protected GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Calls back with the no-fill error on the main thread, unless the ad is destroyed first. */
    protected void reportFailure(final FailureTarget target) {
        final AdError error = AdError.noFill();
        adLoadInfoList.add(adUnitId + ": " + error.message);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) target.fail(error);
        });
    }

    protected interface FailureTarget {
        void fail(AdError error);
    }

    public boolean isReady() {
        return false;
    }

    /** One line per request made, telling how it ended. */
    public List<String> getAdLoadInfoList() {
        return adLoadInfoList;
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.emptyList();
    }

    public List<GMAdEcpmInfo> getCacheList() {
        return Collections.emptyList();
    }

    /** The best-priced filled ad: none. */
    public GMAdEcpmInfo getBestEcpm() {
        return null;
    }

    /** The ad that was shown: none. */
    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }
}
