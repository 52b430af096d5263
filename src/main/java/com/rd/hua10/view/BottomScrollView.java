package com.rd.hua10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when a scroll reaches the bottom of its content (true)
 * and when a scroll leaves it again (false).
 */
public class BottomScrollView extends ScrollView {
    private OnScrollToBottomListener listener;
    private boolean atBottom;

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a child there is no bottom to reach.
        if (getChildCount() == 0) return;
        // E.g. scroll 600, height 800, no padding: bottom once the child ends at 1400 or less.
        boolean bottom = t + getHeight() - getPaddingBottom() >= getChildAt(0).getBottom();
        // Only changes are reported, once on arriving and once on leaving.
        if (bottom != atBottom) {
            atBottom = bottom;
            if (listener != null) listener.onScrollBottomListener(bottom);
        }
    }
}
