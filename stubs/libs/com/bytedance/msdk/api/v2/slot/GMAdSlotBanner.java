// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.slot;

/**
 * Only stored: stub loads never read these, unlike GroMore, whose requests use them.
 */
public class GMAdSlotBanner extends GMAdSlotBase {
    protected int bannerSize;
    protected boolean allowShowCloseBtn;

    public static class Builder {
        private final GMAdSlotBanner slot = new GMAdSlotBanner();

        public Builder setBannerSize(int size) { slot.bannerSize = size; return this; }

        public Builder setImageAdSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }

        public Builder setAllowShowCloseBtn(boolean allow) { slot.allowShowCloseBtn = allow; return this; }

        public Builder setBidNotify(boolean notify) { slot.bidNotify = notify; return this; }

        public GMAdSlotBanner build() { return slot; }
    }
}
