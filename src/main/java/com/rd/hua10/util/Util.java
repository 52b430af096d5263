/*
 * Opens a web address in a browser, starting it from the application context.
 */
package com.rd.hua10.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rd.hua10.application.MyApplication;

public class Util {

    /** Opens the address in the system's browser. */
    public static void toSysWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required when starting an activity from the application context rather than
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(MyApplication.getInstance(), "没有可以打开链接的浏览器");
        }
    }
}
