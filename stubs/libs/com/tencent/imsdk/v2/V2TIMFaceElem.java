// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: a face (emoji)
// message's body: its index and the sender's data.
package com.tencent.imsdk.v2;

public class V2TIMFaceElem {
    private final int index;
    private final byte[] data;

    V2TIMFaceElem(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }
}
