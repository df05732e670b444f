/*
 * Adapts ViewPager's three callbacks to one: only onPageSelected is forwarded, and the scroll and
 * scroll-state callbacks are ignored.
 */
package com.calrovel.live.utils;

import androidx.viewpager.widget.ViewPager;

/** Passes the page a pager settles on to an onPageChangeListener. */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Receives the index of the newly selected page from onPageSelected, not scroll progress.
     */
    public interface onPageChangeListener {
        void onPageScrolled(int position);
    }

    private final onPageChangeListener listener;

    public MyOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A null listener given to the constructor throws here on the first page selection.
        listener.onPageScrolled(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
