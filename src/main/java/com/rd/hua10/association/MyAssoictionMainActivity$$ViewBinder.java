/*
 * Binds the four views of MyAssoictionMainActivity by resource id, assigning them straight into
 * its fields, and clears them again on unbind.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.NoScrollViewPager;
import com.rd.hua10.view.PagerSlidingTabStrip;

public class MyAssoictionMainActivity$$ViewBinder<T extends MyAssoictionMainActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these ids fails here instead
     * of leaving a null field; castView then checks the view's type against the field's declared
     * type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.iv_back = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.mPager = finder.<NoScrollViewPager>castView((View) finder.findRequiredView(source, R.id.vPager, "field 'mPager'"), R.id.vPager, "field 'mPager'");
        target.iv_add = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'"), R.id.iv_add, "field 'iv_add'");
        target.tabs = finder.<PagerSlidingTabStrip>castView((View) finder.findRequiredView(source, R.id.main_pager_tabs, "field 'tabs'"), R.id.main_pager_tabs, "field 'tabs'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views.
        target.iv_back = null;
        target.mPager = null;
        target.iv_add = null;
        target.tabs = null;
    }
}
