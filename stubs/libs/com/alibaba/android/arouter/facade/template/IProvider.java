// Stand-in for ARouter (com.alibaba.android.arouter), written from the app's callers.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service reached through ARouter; one instance per class, initialised on first use. */
public interface IProvider {
    void init(Context context);
}
