// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.slot;

/**
 * Only stored; stub loads ignore these, unlike GroMore, which uses them.
 */
public class GMAdSlotNative extends GMAdSlotBase {
    protected int adStyleType;
    protected int adCount = 1;

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setAdStyleType(int type) { slot.adStyleType = type; return this; }

        public Builder setImageAdSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }

        public Builder setAdCount(int count) { slot.adCount = count; return this; }

        public GMAdSlotNative build() { return slot; }
    }
}
