/*
 * Keeps one HUD per DialogUtils instance, showing and hiding it on demand, while the static
 * prompts build a new dialog on each call.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.hua10.R;
import com.rd.hua10.view.LscMsgDialog;

/**
 * A progress HUD for one screen or task, and two prompts: NoLoginDialog (去登录 runs the caller's
 * listener, which opens the login screen) and ShowDialog (a message with 确定).
 */
public class DialogUtils {

    private Context ctx;
    /**
     * Created lazily and kept, so repeated showProgressHUD calls reuse one HUD rather than
     * stacking new ones.
     */
    private KProgressHUD hud;

    public DialogUtils(Context ctx) {
        this.ctx = ctx;
    }

    public void showProgressHUD(String msg) {
        if (hud == null) {
            hud = KProgressHUD.create(ctx);
        }
        // setCancellable(false) keeps the HUD up until closeProgressHUD is called; the back key
        // cannot dismiss it.
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(msg)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Dismisses the HUD if one was ever made; calling it before any show does nothing.
     */
    public void closeProgressHUD() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    public static void NoLoginDialog(Context ctx, View.OnClickListener onLogin) {
        prompt(ctx, "您还没有登录，请先登录", "去登录", true, onLogin);
    }

    public static void ShowDialog(Context ctx, String message, View.OnClickListener onOk) {
        prompt(ctx, message, "确定", false, onOk);
    }

    private static void prompt(Context ctx, String message, String btnText, boolean showCancel,
                               final View.OnClickListener onOk) {
        // Both prompts share this dialog with the title 提示; only the message, the button text and
        // showCancel differ between them.
        final LscMsgDialog dialog = new LscMsgDialog(ctx, btnText, R.style.CustomDialog, "提示", message,
                true, showCancel, 0);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, so a listener that
                // opens another screen leaves no prompt behind; a null listener only closes it.
                dialog.dismiss();
                if (onOk != null) {
                    onOk.onClick(v);
                }
            }
        });
        dialog.show();
    }
}
