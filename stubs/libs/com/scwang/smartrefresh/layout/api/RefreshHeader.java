// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view a {@link RefreshLayout} shows at its top while it refreshes. */
public interface RefreshHeader {
    View getView();
}
