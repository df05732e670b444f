// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2;

/** Told when the mediation config is available. */
public interface GMSettingConfigCallback {
    void configLoad();
}
