// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.slot;

/** What the ad requests have in common; each slot's Builder fills the parts it has. */
public abstract class GMAdSlotBase {
    protected int imageWidth;
    protected int imageHeight;
    protected boolean muted;
    protected float volume = 1f;
    protected boolean bidNotify;
    protected String userID = "";
    protected int orientation = 1;
    protected String rewardName = "";
    protected int rewardAmount;
    protected GMAdSlotGDTOption gdtOption;
    protected GMAdSlotBaiduOption baiduOption;
}
