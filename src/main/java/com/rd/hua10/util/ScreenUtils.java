/*
 * Reads the screen width and height in pixels from display metrics.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    /** The screen width in pixels, from the system's display metrics. */
    public static int getScreenWidth() {
        // Needs no context because it reads the system resources, which carry the system's
        // configuration rather than the app's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
