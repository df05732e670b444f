// Stand-in for com.kding.cos (KdingCosManager), written from the app's callers.
package com.kding.cos;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Log upload to cloud storage. There is no storage here: the request is kept, nothing is sent. */
public final class KdingCosManager {
    private static final List<String> requestedUploads = new ArrayList<>();

    private KdingCosManager() {
    }

    public static synchronized void uploadLog(Context context, String userId, boolean force) {
        requestedUploads.add(userId);
    }

    /** The user ids whose logs were asked for, oldest first. */
    public static synchronized List<String> getRequestedUploads() {
        return new ArrayList<>(requestedUploads);
    }
}
