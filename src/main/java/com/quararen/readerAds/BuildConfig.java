package com.quararen.readerAds;

/** Build settings of the ads module (a release build). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
