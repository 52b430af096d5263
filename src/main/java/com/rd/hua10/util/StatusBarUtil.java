/*
 * Switches the status bar to dark icons on Android 6.0 and later.
 */
package com.rd.hua10.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    /**
     * Dark status bar icons over the light title bars.
     */
    public static void setStatusBarLightMode(Activity activity) {
        // The light status bar flag exists from API 23, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The OR keeps the system UI flags that are already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
