// Stand-in for the com.ibanner banner library, written from the app's callers.
package com.ibanner.interfaces;

/** Gives a new holder for each banner page. */
public interface ViewPagerHolderCreator<VH extends ViewPagerHolder> {
    VH createViewHolder();
}
