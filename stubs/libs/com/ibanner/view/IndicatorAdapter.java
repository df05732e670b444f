// Stand-in for the com.ibanner banner library, written from the app's callers.
package com.ibanner.view;

import android.view.View;
import android.view.ViewGroup;

/** Makes the banner's page dots and marks the selected one. */
public interface IndicatorAdapter {
    /** Page position is now shown: select is its dot, lastSelect the dot of the page shown before. */
    void OnIndicatorItemSelect(int position, View select, View lastSelect);

    View createIndicatorItem(int position, ViewGroup parent);
}
