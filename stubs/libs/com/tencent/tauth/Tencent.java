// Stand-in for the QQ SDK (com.tencent.tauth.Tencent), written from the app's callers.
package com.tencent.tauth;

import android.content.Context;

/** QQ sign-in. QQ cannot be reached here, so a session is never opened on its own. */
public class Tencent {
    private static boolean permissionGranted;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The user's consent to the SDK collecting device data. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Nothing to close: no session is ever opened here. */
    public void logout(Context context) {
    }
}
