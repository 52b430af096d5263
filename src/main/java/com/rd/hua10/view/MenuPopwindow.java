/*
 * Wraps a focusable PopupWindow holding a ListView of strings, 140 dp wide and as tall as its
 * rows. The background is drawn in colorRes. showPopupWindow toggles it under an anchor view. Item
 * taps go to the listener from setOnItemClick, which must dismiss the popup itself.
 */
package com.rd.hua10.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rd.hua10.R;
import com.rd.hua10.util.DensityUtils;

import java.util.List;

/**
 * A small drop-down list of items under an anchor (the ⋯ button) on the colour colorRes; the
 * listener gets the tapped position and dismisses the popup itself.
 */
public class MenuPopwindow extends PopupWindow {

    private ListView lv_menu;

    public MenuPopwindow(Activity act, List<String> items, int colorRes) {
        // The content view is inflated without a parent, and focusable true lets the popup take
        // key and touch focus.
        super(LayoutInflater.from(act).inflate(R.layout.popup_menu, null),
                DensityUtils.dp2px(act, 140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv_menu = (ListView) getContentView().findViewById(R.id.lv_menu);
        lv_menu.setAdapter(new ArrayAdapter<String>(act, R.layout.item_popup_menu, items));
        setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(colorRes)));
        // Together with the background drawable, this lets a tap outside close the popup.
        setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        // A second tap on the anchor closes the popup instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        // Tapping an item does not close the popup; the listener has to call dismiss.
        lv_menu.setOnItemClickListener(listener);
    }
}
