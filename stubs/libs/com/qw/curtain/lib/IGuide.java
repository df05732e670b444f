// Stand-in for Curtain (com.qw.curtain.lib), written from the app's callers.
package com.qw.curtain.lib;

import android.view.View;

/** A guide on screen. */
public interface IGuide {
    View findViewByIdInTopView(int id);

    void dismissGuide();
}
