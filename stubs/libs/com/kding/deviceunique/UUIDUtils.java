// Stand-in for com.kding.deviceunique (UUIDUtils), written from the app's callers.
package com.kding.deviceunique;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A device id: a random UUID made on first use and kept in SharedPreferences from then on. */
public final class UUIDUtils {
    private static final String PREFS = "device_unique";
    private static final String KEY = "uuid";

    private UUIDUtils() {
    }

    /** The channel does not change the id: one device keeps one id. */
    public static synchronized String getUUID(Context context, String channel) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, uuid).apply();
        }
        return uuid;
    }
}
