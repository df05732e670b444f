// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2;

/** The fallback ad-network placement a splash request names (network, app id, placement id). */
public class GMNetworkRequestInfo {
    private final String adNetworkName;
    private final String appId;
    private final String adNetworkSlotId;

    public GMNetworkRequestInfo(String adNetworkName, String appId, String adNetworkSlotId) {
        this.adNetworkName = adNetworkName;
        this.appId = appId;
        this.adNetworkSlotId = adNetworkSlotId;
    }
}
