/*
 * Hides the soft keyboard for a view's window, or toggles it.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class SoftUtil {

    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, because its window token tells the input method
        // which keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, the toggle hides the keyboard only if it was not shown with
        // SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
