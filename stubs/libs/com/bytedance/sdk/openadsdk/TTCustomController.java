// Stand-in for Pangle, the ad SDK (com.bytedance.sdk.openadsdk), written from the app's callers.
package com.bytedance.sdk.openadsdk;

/** The app's say on what device data the SDK may use (subclassed by the app). */
public abstract class TTCustomController {
}
