// Stand-in for LoadSir (com.kingja.loadsir), written from the app's callers.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/** Changes a callback's view, e.g. its texts or click handling. */
public interface Transport {
    void order(Context context, View view);
}
