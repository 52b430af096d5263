// Stand-in for KProgressHUD (com.kaopiz.kprogresshud), which is not served: a small Dialog, built in
// code, with a spinner (SPIN_INDETERMINATE) or a horizontal bar (the determinate styles) and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the whole HUD once in the constructor: a dark rounded box holding the progress view at
 * index 0 above a label, hidden until setLabel gets text, inside an untitled Dialog with a clear
 * window that an outside tap does not close. setStyle swaps only that progress view; a new bar
 * keeps the stored max but starts again at progress 0. The other setters change the box or window
 * in place and return this for chaining.
 */
public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout box;
    private final TextView label;
    private ProgressBar bar;
    private Style style;
    private int max = 100;

    private KProgressHUD(Context context) {
        this.context = context;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(0, pad / 2, 0, 0);
        label.setVisibility(View.GONE);
        box.addView(label);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(Style.SPIN_INDETERMINATE);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        if (style == this.style) return this;
        this.style = style;
        if (bar != null) box.removeView(bar);
        if (style == Style.SPIN_INDETERMINATE) {
            bar = new ProgressBar(context);
            box.addView(bar, 0);
        } else {
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(max);
            box.addView(bar, 0, new LinearLayout.LayoutParams(
                    (int) (160 * context.getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The framework spinner turns at its own speed; the value is accepted and not used. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD setMaxProgress(int max) {
        this.max = max;
        bar.setMax(max);
        return this;
    }

    public KProgressHUD setProgress(int progress) {
        bar.setProgress(progress);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
