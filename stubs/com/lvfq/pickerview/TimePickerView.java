// Stand-in for TimePickerView (com.lvfq.pickerview), which is not served. Here it is a view to put
// in a popup or dialog: year / month / day NumberPicker columns (years 1900-2100, days follow the
// month); getTime() is the chosen day at 00:00 local time.
package com.lvfq.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * The Type argument is ignored, so the view always shows year, month and day columns. A change of
 * year or month works out the last day of that month and caps the day column at it, which also
 * pulls a larger chosen day down. For example, February 2024 allows 29 days and February 2023
 * allows 28.
 */
public class TimePickerView extends LinearLayout {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final NumberPicker year, month, day;

    public TimePickerView(Context context, Type type) {
        this(context, (AttributeSet) null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = wheel(1900, 2100);
        month = wheel(1, 12);
        day = wheel(1, 31);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        setTime(new Date());
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return c.getTime();
    }
}
