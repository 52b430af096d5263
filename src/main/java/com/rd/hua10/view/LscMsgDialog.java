/*
 * Builds a message dialog from dialog_message with a title, a message, an OK button named btnText
 * and an optional 取消. The OK button only acts through setOnClickListener. setProShow switches the
 * same dialog into a progress view, and setProgress then updates its bar and percentage text.
 * Progress can be set at any time, whether or not the bar is visible.
 */
package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.hua10.R;

/**
 * A titled message with one button (btnText) and, if showCancel, 取消. setProShow() turns it into a
 * download view: message and buttons give way to a bar and a percentage set by setProgress.
 */
public class LscMsgDialog extends Dialog {

    public LscMsgDialog(Context context, String btnText, int theme, String title, String message,
                        boolean cancelable, boolean showCancel, int progress) {
        super(context, theme);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        ((TextView) findViewById(R.id.btn_ok)).setText(btnText);
        View cancel = findViewById(R.id.btn_cancel);
        // 取消 is hidden with GONE unless showCancel is true, and it only dismisses.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // When false, the back key and outside touches do not close the dialog.
        setCancelable(cancelable);
        // The bar is filled from the start, though it stays hidden until setProShow.
        setProgress(progress);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_ok).setOnClickListener(listener);
    }

    /**
     * Hides the message and both buttons; nothing in the code switches back.
     */
    public void setProShow() {
        findViewById(R.id.tv_message).setVisibility(View.GONE);
        findViewById(R.id.ll_buttons).setVisibility(View.GONE);
        findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
    }

    /**
     * The text appends a percent sign, for example 42 becomes "42%".
     */
    public void setProgress(int progress) {
        ((ProgressBar) findViewById(R.id.pb_progress)).setProgress(progress);
        ((TextView) findViewById(R.id.tv_progress)).setText(progress + "%");
    }
}
