// Stand-in for Pangle, the ad SDK (com.bytedance.sdk.openadsdk), written from the app's callers.
package com.bytedance.sdk.openadsdk;

/** How a request is meant: loaded ahead of being shown. */
public enum TTAdLoadType {
    PRELOAD
}
