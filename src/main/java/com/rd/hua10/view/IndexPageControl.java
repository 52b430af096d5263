/*
 * Draws a centred row of page-indicator images. The caller sets the page count first, then calls
 * generatePageControl with the current page whenever it changes. Each call rebuilds every dot and
 * gives the current page's dot the focused image.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rd.hua10.R;

/**
 * A row of page dots; the current page's dot is the focused one.
 */
public class IndexPageControl extends LinearLayout {
    private int count;

    public IndexPageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Takes effect only at the next generatePageControl.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void generatePageControl(int current) {
        // All dots are removed and added again on each call, so the row always matches count.
        removeAllViews();
        // 4 dp on each side, so neighbouring dots sit 8 dp apart.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            // A current outside 0..count-1 leaves no dot focused.
            dot.setImageResource(i == current ? R.mipmap.ic_page_indicator_focused : R.mipmap.ic_page_indicator);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
    }
}
