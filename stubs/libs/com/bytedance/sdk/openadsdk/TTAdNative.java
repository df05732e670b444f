// Stand-in for Pangle, the ad SDK (com.bytedance.sdk.openadsdk), written from the app's callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Loads ads. No ad network can be reached here, so an ad never fills: every load reports onError
 * (no fill) on the main thread.
 */
public class TTAdNative {
    /** The error code of a request nothing filled. */
    public static final int ERROR_CODE_NO_AD = 20001;

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        reportNoFill(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        reportNoFill(adSlot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        reportNoFill(adSlot, listener);
    }

    private void reportNoFill(final AdSlot adSlot, final NativeExpressAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_CODE_NO_AD,
                "no ad fill for " + (adSlot == null ? null : adSlot.getCodeId()) + ": no ad network is reachable"));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
