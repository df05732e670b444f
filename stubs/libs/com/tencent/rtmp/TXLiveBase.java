// Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLiveBase), written from the app's callers. The
// licence service can't be reached: every licence is refused (the listener hears a non-zero result)
// and no licence information is ever stored.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TXLiveBase {
    public static final int LICENCE_REFUSED = -1;
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static TXLiveBaseListener listener;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static void setListener(TXLiveBaseListener l) {
        listener = l;
    }

    /** Asks for the licence: refused, reported to the listener on the main thread. */
    public void setLicence(Context context, String url, String key) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLicenceLoaded(LICENCE_REFUSED, "licence refused: the licence service is not reachable");
        });
    }

    /** No licence is held: empty. */
    public String getLicenceInfo(Context context) {
        return "";
    }
}
