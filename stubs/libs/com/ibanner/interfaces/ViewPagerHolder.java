// Stand-in for the com.ibanner banner library, written from the app's callers.
package com.ibanner.interfaces;

import android.content.Context;
import android.view.View;

/** Makes and fills the view of one banner page. */
public interface ViewPagerHolder<T> {
    View onCreateView(Context context);

    void onBind(Context context, int position, T data);
}
