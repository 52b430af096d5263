/*
 * Builds an input dialog from dialog_input: a title, a text field, a switch and two buttons. 取消
 * dismisses by itself, while the confirm button does nothing until setOnClickListener gives it a
 * listener. Callers read the result through getInputContent and getIsPublic. setArgs and
 * setBtnNames change the buttons after construction.
 */
package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.rd.hua10.R;

/**
 * Title, one input and a 公开 switch, with a confirm button (setOnClickListener) and 取消. Every
 * caller sends getIsPublic() as the album's public flag, so the switch is labelled 公开.
 */
public class IcInputDialog extends Dialog {

    /**
     * Protected so subclasses can set the hint and the minimum lines.
     */
    protected EditText edit_input;
    private SwitchView sv_public;
    private TextView btn_ok, btn_cancel;

    public IcInputDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input);
        edit_input = (EditText) findViewById(R.id.edit_input);
        sv_public = (SwitchView) findViewById(R.id.sv_public);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        // Only cancel gets a default action, which is to dismiss.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setMessage(String text) {
        edit_input.setText(text);
    }

    public void setPublic(boolean opened) {
        sv_public.setOpened(opened);
    }

    public boolean getIsPublic() {
        return sv_public.isOpened();
    }

    /** {showConfirm, showCancel} */
    public void setArgs(boolean[] shown) {
        // shown needs at least two entries; a false entry hides its button with GONE.
        btn_ok.setVisibility(shown[0] ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(shown[1] ? View.VISIBLE : View.GONE);
    }

    /** {confirm, cancel} */
    public void setBtnNames(String[] names) {
        // names needs at least two entries, confirm first.
        btn_ok.setText(names[0]);
        btn_cancel.setText(names[1]);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        btn_ok.setOnClickListener(listener);
    }

    /**
     * Trimmed, so input that is only spaces comes back as an empty string.
     */
    public String getInputContent() {
        return edit_input.getText().toString().trim();
    }
}
