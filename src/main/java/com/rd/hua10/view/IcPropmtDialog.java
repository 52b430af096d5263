/*
 * Keeps message, button visibility, button names and the confirm listener in fields, and applies
 * them to the layout in onCreate. Dialog runs onCreate on the first show(), so these setters take
 * effect only when called before that. The listener is the exception, because confirm reads it at
 * click time. Cancel always dismisses.
 */
package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rd.hua10.R;

/**
 * A message with a confirm button (runs the listener) and a cancel button (dismisses).
 */
public class IcPropmtDialog extends Dialog {
    private String message;
    /**
     * Both buttons are shown by default, named 确定 and 取消.
     */
    private boolean[] args = {true, true};
    private String[] btnNames = {"确定", "取消"};
    private View.OnClickListener onClickListener;

    public IcPropmtDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ic_prompt);
        ((TextView) findViewById(R.id.tv_prompt_message)).setText(message);
        Button confirm = (Button) findViewById(R.id.btn_prompt_confirm);
        Button cancel = (Button) findViewById(R.id.btn_prompt_cancel);
        confirm.setText(btnNames[0]);
        cancel.setText(btnNames[1]);
        confirm.setVisibility(args[0] ? View.VISIBLE : View.GONE);
        cancel.setVisibility(args[1] ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm just dismisses; with one, the listener has to
                // dismiss the dialog itself.
                if (onClickListener == null) {
                    dismiss();
                } else {
                    onClickListener.onClick(v);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** {showConfirm, showCancel} */
    public void setArgs(boolean[] args) {
        // Needs at least two entries, read in onCreate as {confirm, cancel}.
        this.args = args;
    }

    /** {confirm, cancel} */
    public void setBtnNames(String[] btnNames) {
        this.btnNames = btnNames;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
