// Stand-in for Pangle, the ad SDK (com.bytedance.sdk.openadsdk), written from the app's callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's entry. init keeps the config and tells the callback it succeeded (on the main thread). */
public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig, final InitCallback callback) {
        config = adConfig;
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
