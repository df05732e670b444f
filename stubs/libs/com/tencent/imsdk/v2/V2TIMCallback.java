// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: a call's result.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
