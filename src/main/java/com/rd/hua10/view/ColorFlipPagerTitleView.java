package com.rd.hua10.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title whose colour flips at the half of a swipe: the title being left turns to the normal
 * colour, the one being entered to the selected colour. A page selection sets both at once.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Until halfway out the leaving title keeps the selected colour.
        setTextColor(leavePercent >= 0.5f ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // From halfway in the entering title takes the selected colour; at exactly 0.5 both have
        // switched.
        setTextColor(enterPercent >= 0.5f ? mSelectedColor : mNormalColor);
    }
}
