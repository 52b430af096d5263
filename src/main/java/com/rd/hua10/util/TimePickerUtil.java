/*
 * A popup window that wraps a TimePickerView of the given type inside the view_time_picker layout,
 * with cancel and confirm buttons. ShowShareDialog has to run before the window is shown. It
 * builds the content, sets the popup's size, focus, background and animation, and measures the
 * view. Confirm dismisses the popup first, then passes the picker's time to the listener if one is
 * set. Cancel only dismisses.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lvfq.pickerview.TimePickerView;
import com.rd.hua10.R;

import java.util.Date;

/**
 * A bottom popup around a TimePickerView with 取消 and 确定; 确定 closes it and reports the chosen
 * day to the OnTimeSelectListener.
 */
public class TimePickerUtil extends PopupWindow {

    private Context ctx;
    private TimePickerView.Type type;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerUtil(Context ctx, TimePickerView.Type type) {
        super(ctx);
        this.ctx = ctx;
        this.type = type;
    }

    /** Builds and measures the content, so callers can read its height before showing it. */
    public void ShowShareDialog() {
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_time_picker, null);
        // Final so that the confirm click handler can read the time from this picker.
        final TimePickerView picker = new TimePickerView(ctx, type);
        ((FrameLayout) view.findViewById(R.id.fl_picker)).addView(picker);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at click time, so it may be set before or after
                // ShowShareDialog.
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(picker.getTime());
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup that has a background drawable closes on the back key or on a touch
        // outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.mystyles);
        // UNSPECIFIED lets the content take its full natural size, so the content view's measured
        // height is known before the popup is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
