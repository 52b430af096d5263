/*
 * Base callback passed to each request method in these services: it checks connectivity before a
 * request goes out, turns failures into a toast message and leaves onResponse empty for subclasses
 * to fill in. onBefore only warns with a dialog that offers the network settings; nothing in it
 * cancels the request, so an offline call still proceeds and its failure arrives at onError, which
 * forwards to handleError. The progress HUD is created on first show and reused afterwards.
 */
package com.rd.hua10.service;

import android.content.Context;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.hua10.R;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.NetWorkUtils;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.IcPropmtDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class ICStringCallback extends StringCallback {
    private Context context;
    private KProgressHUD kProgressHUD;
    private static final long SESSIONBACKTIME = 30 * 60;
    public ICStringCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        if (!NetWorkUtils.isConnected(context)) {
            final IcPropmtDialog icPropmtDialog = new IcPropmtDialog(context, R.style.CustomDialog);
            icPropmtDialog.setMessage("您当前的网络无法连接，检查网络设置是否打开?");
            icPropmtDialog.setArgs(new boolean[]{true, true});
            icPropmtDialog.setBtnNames(new String[]{"设置", "取消"});
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first so it is no longer on screen when the user
                    // comes back from the settings.
                    icPropmtDialog.dismiss();
                    NetWorkUtils.openSetting(context);
                }
            });
            icPropmtDialog.show();
        }
    }

    private void showProgressHUD(String tanth) {
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(context);
        }
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(tanth)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        kProgressHUD.show();
    }

    private void closeProgressHUD() {
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        handleError(e);
    }

    public void onLoginAgainSuccess() {
    }

    /**
     * Matches the exception message by substring in a fixed order and returns the same text it
     * shows as a toast. For example, "HTTP 504 Gateway Time-out" hits the "504" branch before the
     * later "time" check, and a message that matches nothing keeps the generic server-connection
     * text.
     */
    public String handleError(Exception e) {
        try {
            String msg = e.getMessage();
            // A null message cannot be matched, so it gets the generic text without being logged.
            if (msg == null) {
                ToastUtils.show(context, "服务器连接异常");
                return "服务器连接异常";
            }
            String errMsg = "服务器连接异常";
            LogUtils.e(msg);
            if (msg.contains("No address associated with hostname")) {
                errMsg = "网络无法连接，请确认网络是否打开";
            } else if (msg.contains("404")) {
                errMsg = "接口内部错误，错误码：404";
            } else if (msg.contains("500")) {
                errMsg = "接口内部错误，错误码：500";
            } else if (msg.contains("504")) {
                errMsg = "网关连接超时";
            } else if (msg.contains("403")) {
                errMsg = "服务器403禁止连接";
            } else if (msg.contains("time")) {
                errMsg = "服务器连接超时";
            }

            ToastUtils.show(context, errMsg);
            return errMsg;
        } catch (Exception ex) {

            // Any exception raised while matching, logging or showing the toast falls back to the
            // unknown-error text.
            ToastUtils.show(context, "未知错误");
            return "未知错误";
        }
    }

    @Override
    public void onResponse(String response) {
    }
}
