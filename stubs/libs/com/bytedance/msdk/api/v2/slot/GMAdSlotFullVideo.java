// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.slot;

/**
 * Only stored: stub loads never read these settings, unlike GroMore, which sends them with each
 * request.
 */
public class GMAdSlotFullVideo extends GMAdSlotBase {
    public static class Builder {
        private final GMAdSlotFullVideo slot = new GMAdSlotFullVideo();

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { slot.gdtOption = option; return this; }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { slot.baiduOption = option; return this; }

        public Builder setUserID(String userID) { slot.userID = userID; return this; }

        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public Builder setRewardName(String name) { slot.rewardName = name; return this; }

        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }

        public Builder setBidNotify(boolean notify) { slot.bidNotify = notify; return this; }

        public GMAdSlotFullVideo build() { return slot; }
    }
}
