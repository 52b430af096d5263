/*
 * Base activity that registers itself with AppManager on create and removes itself on destroy. It
 * turns on a translucent status bar on KitKat and later and applies the light status-bar mode. It
 * forwards resume and pause to JPush. It also keeps one lazily created progress HUD that
 * subclasses show and close by label.
 */
package com.rd.hua10.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.util.StatusBarUtil;

public class NoTitleBaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so it is null until then; getActivity casts it back.
     */
    public Context ctx;
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any other setup, and the matching removeActivity in
        // onDestroy runs before super.onDestroy.
        AppManager.getAppManager().addActivity(this);
        ctx = this;
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setStatusBarLightMode(this);

    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected Activity getActivity() {
        return (Activity) ctx;
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    public void showProgressHUD(String msg) {
        // The HUD is built once and reused, so repeated calls only change its label and show it
        // again.
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(this);
        }
        // setCancellable(false) means the user cannot dismiss it; a later closeProgressHUD call is
        // needed.
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(msg)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void closeProgressHUD() {
        // Does nothing if showProgressHUD was never called.
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
    }
}
