// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.slot;

/**
 * Only stored: stub loads ignore these, so the timeout never fires, unlike GroMore, which applies
 * them to its request.
 */
public class GMAdSlotSplash extends GMAdSlotBase {
    protected boolean splashPreLoad;
    protected int timeOut;
    protected int splashButtonType;
    protected int downloadType;
    protected boolean splashShakeButton;

    public static class Builder {
        private final GMAdSlotSplash slot = new GMAdSlotSplash();

        public Builder setImageAdSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }

        public Builder setSplashPreLoad(boolean preLoad) { slot.splashPreLoad = preLoad; return this; }

        public Builder setMuted(boolean muted) { slot.muted = muted; return this; }

        public Builder setVolume(float volume) { slot.volume = volume; return this; }

        /** Load timeout in milliseconds. */
        public Builder setTimeOut(int timeOut) { slot.timeOut = timeOut; return this; }

        public Builder setSplashButtonType(int type) { slot.splashButtonType = type; return this; }

        public Builder setDownloadType(int type) { slot.downloadType = type; return this; }

        public Builder setSplashShakeButton(boolean shake) { slot.splashShakeButton = shake; return this; }

        public GMAdSlotSplash build() { return slot; }
    }
}
