// Stand-in for Pangle, the ad SDK (com.bytedance.sdk.openadsdk), written from the app's callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
