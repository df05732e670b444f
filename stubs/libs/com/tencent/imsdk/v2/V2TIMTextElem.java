// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: a text message's body.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
