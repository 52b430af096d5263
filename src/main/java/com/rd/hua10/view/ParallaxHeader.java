/*
 * Shows one centred line of text as the header of a PtrFrameLayout, which calls these PtrUIHandler
 * methods as a pull moves through its states. Reset and prepare show the pull prompt, and begin
 * and complete show the refreshing and done texts. Each position change switches the prompt to the
 * release text once the pull passes the refresh offset. It also shifts the text down by half of
 * the header's still-hidden part, so the text trails the pull.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A pull-to-refresh header that names the refresh state; while it is pulled into view its text
 * follows at half the speed of the pull.
 */
public class ParallaxHeader extends TextView implements PtrUIHandler {

    public ParallaxHeader(Context context) {
        super(context);
        // 16dp converted to pixels, e.g. 32 px at density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF757575);
        setTextSize(14);
        setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("下拉刷新");
        // Clears the offset left by the last position change.
        setTranslationY(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("正在刷新……");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
        // Example: height 120 px at posY 40 gives (120 - 40) / 2 = 40 px down; from posY 120 on,
        // max keeps it at 0.
        setTranslationY(Math.max(0, (getHeight() - indicator.getCurrentPosY()) / 2f));
    }
}
