package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.hua10.R;

/**
 * Shown after an exam is handed in: "提交成功" with the code given, 确定 / 取消 and 关闭. Each button
 * only runs its listener.
 */
public class ExamResultDialog extends Dialog {

    /**
     * code is shown as the whole message under the title 提交成功.
     */
    public ExamResultDialog(Context context, int theme, String code) {
        super(context, theme);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_title)).setText("提交成功");
        ((TextView) findViewById(R.id.tv_message)).setText(code);
        // The close control shows alongside 确定 and 取消.
        findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
    }

    /**
     * No button dismisses by itself; each listener must call dismiss when wanted.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_ok).setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        findViewById(R.id.tv_close).setOnClickListener(listener);
    }
}
