// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The mediation config. Here it has nothing to download, so it counts as loaded: ads go straight
 * to their load call (which then finds no fill). A callback registered all the same is told on the
 * main thread, unless it was unregistered first.
 */
public final class GMMediationAdSdk {
    private static final Set<GMSettingConfigCallback> callbacks = new LinkedHashSet<>();

    private GMMediationAdSdk() {
    }

    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(final GMSettingConfigCallback callback) {
        if (callback == null) return;
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean registered;
            synchronized (callbacks) {
                registered = callbacks.remove(callback);
            }
            if (registered) callback.configLoad();
        });
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }
}
