/*
 * Builds tabs from the pager adapter's titles inside a horizontal LinearLayout, and listens to the
 * pager for scroll and selection. onPageScrolled stores the page and fraction, scrolls the strip
 * to keep the tab centred, and redraws. onDraw uses that state to place an underline between the
 * current and next tab. onPageSelected and setSelectedTextColor recolour the tab texts.
 * setViewPager must run after the pager has an adapter.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.hua10.R;

/**
 * A row of tabs for a ViewPager, titled by the adapter's getPageTitle, with a line under the
 * selected tab that follows the swipe. A tap on a tab turns to its page. Light text on the app
 * colour unless the layout gives a background.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    /**
     * Text colour of unselected tabs.
     */
    private final int textColor;
    /**
     * Starts as textColor made fully opaque, so the default 0xB3FFFFFF becomes 0xFFFFFFFF; it also
     * colours the underline.
     */
    private int selectedTextColor;
    private ViewPager pager;
    private boolean shouldExpand;
    /**
     * Page whose tab the underline starts from.
     */
    private int position;
    /**
     * Fraction 0..1 of the way toward the next page.
     */
    private float offset;

    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float off, int offPixels) {
            position = pos;
            offset = off;
            View tab = tabs.getChildAt(pos);
            if (tab != null) {
                // Centres the tab as it moves: tab left plus the scrolled part of its width, minus
                // half of the width left over. With tab left 300, width 100, off 0.5 and a 400 px
                // strip, that is 300 + 50 - 150 = 200; HorizontalScrollView keeps the value within
                // its scroll range.
                scrollTo(tab.getLeft() + (int) (off * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int pos) {
            select(pos);
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        // Uses 70% white text on R.color.tab_selected.
        this(context, attrs, 0xB3FFFFFF, R.color.tab_selected);
    }

    /**
     * Subclasses can pass other colours; backgroundRes is used only when the layout gave no
     * background.
     */
    protected PagerSlidingTabStrip(Context context, AttributeSet attrs, int textColor, int backgroundRes) {
        super(context, attrs);
        this.textColor = textColor;
        selectedTextColor = textColor | 0xFF000000;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        if (getBackground() == null) setBackgroundResource(backgroundRes);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first means a second setViewPager does not register the listener twice.
        pager.removeOnPageChangeListener(listener);
        pager.addOnPageChangeListener(listener);
        // The tabs are built once per call, so a later change in the adapter's pages needs another
        // setViewPager.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            // 12 dp of side padding per tab.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(page);
                }
            });
            tabs.addView(tab, tabParams());
        }
        position = pager.getCurrentItem();
        offset = 0;
        select(position);
    }

    private LinearLayout.LayoutParams tabParams() {
        // In expand mode each tab gets an equal share of the width through weight 1 and width 0;
        // otherwise each tab is as wide as its text.
        return shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Re-applies the params to tabs that already exist.
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setLayoutParams(tabParams());
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        // Recolours at once when a pager is attached; otherwise the colour applies at
        // setViewPager.
        if (pager != null) select(pager.getCurrentItem());
    }

    private void select(int selected) {
        // Every child is a TextView, since only setViewPager adds children.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == selected ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(position + 1);
        // Moves both edges toward the next tab by offset. With tab 0 at 0..100, tab 1 at 100..250
        // and offset 0.4, the line runs from 40 to 160.
        if (offset > 0 && next != null) {
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        paint.setColor(selectedTextColor);
        // The underline is 3 dp tall at the bottom edge.
        canvas.drawRect(left, getHeight() - 3 * getResources().getDisplayMetrics().density, right, getHeight(), paint);
    }
}
