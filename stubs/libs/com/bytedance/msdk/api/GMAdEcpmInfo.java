// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api;

/** Price information of one ad-network placement that took part in a request. */
public class GMAdEcpmInfo {
    private final String adNetworkPlatformName;
    private final String customAdNetworkPlatformName;
    private final int adNetworkPlatformId;
    private final String adNetworkRitId;
    private final int reqBiddingType;
    private final String preEcpm;
    private final String levelTag;
    private final String errorMsg;
    private final String requestId;

    public GMAdEcpmInfo(String adNetworkPlatformName, String customAdNetworkPlatformName, int adNetworkPlatformId,
                        String adNetworkRitId, int reqBiddingType, String preEcpm, String levelTag,
                        String errorMsg, String requestId) {
        this.adNetworkPlatformName = adNetworkPlatformName;
        this.customAdNetworkPlatformName = customAdNetworkPlatformName;
        this.adNetworkPlatformId = adNetworkPlatformId;
        this.adNetworkRitId = adNetworkRitId;
        this.reqBiddingType = reqBiddingType;
        this.preEcpm = preEcpm;
        this.levelTag = levelTag;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
    }

    public String getAdNetworkPlatformName() { return adNetworkPlatformName; }

    public String getCustomAdNetworkPlatformName() { return customAdNetworkPlatformName; }

    public int getAdNetworkPlatformId() { return adNetworkPlatformId; }

    public String getAdNetworkRitId() { return adNetworkRitId; }

    public int getReqBiddingType() { return reqBiddingType; }

    public String getPreEcpm() { return preEcpm; }

    public String getLevelTag() { return levelTag; }

    public String getErrorMsg() { return errorMsg; }

    public String getRequestId() { return requestId; }
}
