// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: the state of the
// device's link to the IM service.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    /** The link to the service is being made (again). */
    public void onConnecting() {
    }

    /** The link to the service is up (again). */
    public void onConnectSuccess() {
    }
}
