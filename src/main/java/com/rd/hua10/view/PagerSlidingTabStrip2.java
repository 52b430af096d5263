package com.rd.hua10.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rd.hua10.R;

/**
 * The tab strip in light colours: grey text on white unless the layout gives a background.
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        // 0xFF757575 is already opaque, so the selected tab looks the same as the rest until
        // setSelectedTextColor is called.
        super(context, attrs, 0xFF757575, R.color.white);
    }
}
