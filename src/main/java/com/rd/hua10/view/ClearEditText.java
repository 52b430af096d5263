/*
 * Keeps the clear button in the clear field. showClear puts it into the right compound drawable
 * slot or takes it out, leaving the other three slots as they are. The constructor and the focus
 * and text callbacks all go through showClear.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.rd.hua10.R;

/**
 * An EditText that shows a clear button at its right end while it has focus and text; a tap on
 * the button empties the text.
 */
public class ClearEditText extends EditText {
    private Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getCompoundDrawables()[2];
        if (clear == null) clear = ContextCompat.getDrawable(context, R.drawable.views_clear);
        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // uses the drawable's own bounds.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        // Starts hidden.
        showClear(false);
    }

    private void showClear(boolean show) {
        if (clear == null) return;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showClear(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the strip from getWidth minus getTotalPaddingRight to the right edge.
        // For a field 300 px wide with 60 px of total right padding, an up event at x 240 or more
        // clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            // Returning true keeps this up event from reaching EditText's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
