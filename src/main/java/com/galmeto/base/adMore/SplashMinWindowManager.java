package com.galmeto.base.adMore;

/**
 * Whether a splash ad may shrink into a small window after it closes (off unless turned on).
 */
public class SplashMinWindowManager {
    private static final SplashMinWindowManager INSTANCE = new SplashMinWindowManager();
    private boolean supportSplashMinWindow;

    public static SplashMinWindowManager getInstance() {
        return INSTANCE;
    }

    public void setSupportSplashMinWindow(boolean support) {
        supportSplashMinWindow = support;
    }
}
