// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: a voice message's
// body. Sender and receiver share this process, so the recorded file is the stored copy both play.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    private final String path;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
