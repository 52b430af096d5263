/*
 * Builds one rounded TextView chip per string and places the chips left to right, starting a new
 * row when the next chip would pass the right padding. onMeasure and onLayout walk the children
 * with the same row-break rule, so the rows placed in onLayout match the height onMeasure reports.
 * initViews replaces all chips and may be called again.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Earlier search texts as chips that wrap onto further rows; a tap on a chip reports its index.
 */
public class SearchTipsGroupView extends ViewGroup {
    /**
     * 8dp in pixels: the gap between chips and between rows, and the base for chip padding and
     * corner radius.
     */
    private final int space;

    public interface OnItemClick {
        void onClick(int position);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void initViews(String[] items, final OnItemClick l) {
        // Without this, repeated calls would append chips to the old ones.
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            TextView chip = new TextView(getContext());
            chip.setText(items[i]);
            chip.setTextSize(14);
            chip.setTextColor(0xFF424242);
            chip.setSingleLine(true);
            chip.setPadding(space * 3 / 2, space / 2, space * 3 / 2, space / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFEEEEEE);
            bg.setCornerRadius(space * 2);
            chip.setBackground(bg);
            // Each listener keeps its own index; a null listener makes taps do nothing.
            final int position = i;
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) l.onClick(position);
                }
            });
            addView(chip);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is capped at the content width and height is free, so a chip longer than a row
            // is measured to the row's width.
            child.measure(MeasureSpec.makeMeasureSpec(right - getPaddingLeft(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A chip at a row's start never wraps, so an over-wide chip takes a row alone. Example
            // with 8 px space and 300 px content width: chips of 120 px end at x 128, then 256;
            // the third needs 256 + 120 = 376 > 300 and starts a new row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + space;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its height plus bottom padding, limited by the spec
        // through resolveSize; width is taken from the spec as given.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the view's own width (r - l), as in onMeasure.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + space;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
