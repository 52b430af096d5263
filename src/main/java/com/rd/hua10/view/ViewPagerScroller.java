package com.rd.hua10.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose page turns take a set time; callers put it into ViewPager.mScroller by
 * reflection to slow the page animation.
 */
public class ViewPagerScroller extends Scroller {
    /**
     * Milliseconds.
     */
    private int scrollDuration = 800;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignores the caller's duration, so every page turn takes scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Both overloads use the same duration, 800 ms unless changed.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
