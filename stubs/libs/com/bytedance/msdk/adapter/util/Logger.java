// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
