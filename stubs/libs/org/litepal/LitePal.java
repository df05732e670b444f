// Stand-in for LitePal (org.litepal), written from the app's callers: the app only initialises it.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    private LitePal() {
    }

    /** Keeps the application context the database would be opened with. */
    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
