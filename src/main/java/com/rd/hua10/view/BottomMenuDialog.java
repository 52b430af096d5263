/*
 * Builds a bottom sheet dialog. Builder keeps names and listeners in two lists that grow together,
 * so index i of each belongs to the same row. create inflates the rows in addMenu order beneath
 * the title and wires the cancel button to dismiss. It then docks the window full width at the
 * bottom with a rising animation.
 */
package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.hua10.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet: an optional title, one row per menu item, then 取消. A row only runs its
 * listener; the callers dismiss the sheet themselves.
 */
public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private Context ctx;
        private String title;
        /**
         * Kept in step with listeners, because addMenu adds to both lists.
         */
        private List<String> names = new ArrayList<>();
        private List<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addMenu(String name, View.OnClickListener listener) {
            // Duplicate names give separate rows. A null listener gives a row that does nothing
            // when tapped.
            names.add(name);
            listeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(ctx);
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View view = inflater.inflate(R.layout.dialog_bottom_menu, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(title);
            // Only a null title hides the title view; an empty string still shows it.
            tv_title.setVisibility(title == null ? View.GONE : View.VISIBLE);
            LinearLayout ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
            for (int i = 0; i < names.size(); i++) {
                // Inflated with ll_menu as the parent but not attached, so the row gets the menu's
                // layout params before addView.
                TextView row = (TextView) inflater.inflate(R.layout.item_bottom_menu, ll_menu, false);
                row.setText(names.get(i));
                row.setOnClickListener(listeners.get(i));
                ll_menu.addView(row);
            }
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // MATCH_PARENT stretches the sheet across the screen, and WRAP_CONTENT sizes its
            // height to the title and rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
