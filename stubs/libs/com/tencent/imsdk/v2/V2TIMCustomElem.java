// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: a custom message's
// body (the sender's bytes).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
