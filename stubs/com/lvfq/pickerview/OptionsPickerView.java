// Stand-in for OptionsPickerView (com.lvfq.pickerview), which is not served: a bottom dialog with
// one NumberPicker column per option list, each item shown by String.valueOf(item). Linked lists
// (setPicker(.., true)) show the second column of the chosen first item and the third column of
// the chosen second item. "确定" reports the chosen indexes (0 for a missing column).
package com.lvfq.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing is built until show(): the setters only store the lists, the cyclic flags and the start
 * indexes. Each show() call builds a new bottom Dialog with one NumberPicker for each non-null
 * list. fill clamps a column's index into its list, and an empty column shows a single blank row
 * at index 0. With linkage, turning a column resets every later shown column to index 0 and
 * refills it, so a new first choice also resets the third column.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final List<?>[] lists = new List<?>[3];
    private final boolean[] cyclic = new boolean[3];
    private final int[] selected = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];
    private boolean linkage;
    private String title = "";
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** Two independent columns. */
    public void setPicker(ArrayList<?> options1Items, ArrayList<?> options2Items) {
        setPicker(options1Items, options2Items, null, false);
    }

    /** With linkage, options2Items holds one list per first item and options3Items one list of lists. */
    public void setPicker(ArrayList<?> options1Items, ArrayList<?> options2Items, ArrayList<?> options3Items, boolean linkage) {
        lists[0] = options1Items;
        lists[1] = options2Items;
        lists[2] = options3Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Items of column c for the current choice in the columns before it. */
    private List<?> column(int c) {
        List<?> list = lists[c];
        for (int k = 0; linkage && list != null && k < c; k++) {
            Object sub = selected[k] < list.size() ? list.get(selected[k]) : null;
            list = sub instanceof List ? (List<?>) sub : null;
        }
        return list == null ? Collections.emptyList() : list;
    }

    private void fill(int c) {
        NumberPicker wheel = wheels[c];
        List<?> items = column(c);
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) texts[i] = String.valueOf(items.get(i));
        selected[c] = Math.max(0, Math.min(selected[c], texts.length - 1));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic[c]);
        wheel.setValue(selected[c]);
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        TextView titleView = button(title);
        titleView.setTextColor(Color.BLACK);
        TextView ok = button("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int c = 0; c < 3; c++) {
            wheels[c] = null;
            if (lists[c] == null) continue;
            final int col = c;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[col] = newVal;
                    for (int d = col + 1; linkage && d < 3; d++) {
                        if (wheels[d] == null) continue;
                        selected[d] = 0;
                        fill(d);
                    }
                }
            });
            wheels[c] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            fill(c);
        }
        root.addView(row);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2]);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView button(String text) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(0xFF057DFF);
        view.setText(text);
        return view;
    }
}
