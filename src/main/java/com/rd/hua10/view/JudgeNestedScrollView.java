package com.rd.hua10.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that leaves sideways drags to its children (the pager) and, after
 * setNeedScroll(false), leaves vertical drags to them as well, so the inner page scrolls.
 */
public class JudgeNestedScrollView extends NestedScrollView {
    private boolean needScroll = true;
    private float downX, downY;

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down always reaches super, so NestedScrollView keeps its own touch state.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (!needScroll || Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY))) {
            // Not intercepting leaves the move to the child. Equal sideways and vertical distances
            // still go to super.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
