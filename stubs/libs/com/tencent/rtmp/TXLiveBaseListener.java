// Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLiveBaseListener), written from the app's callers:
// the licence result callback.
package com.tencent.rtmp;

public abstract class TXLiveBaseListener {
    /** result 0: the licence is valid; any other value: refused, with the reason. */
    public void onLicenceLoaded(int result, String reason) {
    }
}
