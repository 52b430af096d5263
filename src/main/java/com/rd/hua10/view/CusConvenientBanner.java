package com.rd.hua10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The banner at the head of a list: once a drag turns out sideways, the list around it may no
 * longer take the touch, so the banner's pages can be swiped.
 */
public class CusConvenientBanner<T> extends ConvenientBanner<T> {
    private float downX, downY;

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each gesture measures its moves from this down point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // Mostly sideways: parents may not intercept for the rest of this gesture; the next
            // down lifts this.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The event always reaches the banner as well.
        return super.dispatchTouchEvent(ev);
    }
}
