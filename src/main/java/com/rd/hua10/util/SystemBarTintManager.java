/*
 * Adds a tint view of the status bar's height at the top of an activity's decor view, but only
 * when the window has the translucent status flag. The two setters then show, hide or colour that
 * view. Both do nothing when no view was added.
 */
package com.rd.hua10.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window made translucent: a view of the bar's height at the top of
 * the window's decor.
 */
public class SystemBarTintManager {
    private View tintView;

    public SystemBarTintManager(Activity activity) {
        // Without the translucent status flag, tintView stays null.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        Resources res = activity.getResources();
        // Looks up the system's status_bar_height dimension. If it is not found the id is 0 and
        // the view gets zero height.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        tintView = new View(activity);
        tintView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP));
        // Stays hidden until setStatusBarTintEnabled(true) is called.
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (tintView != null) {
            tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (tintView != null) {
            tintView.setBackgroundResource(res);
        }
    }
}
