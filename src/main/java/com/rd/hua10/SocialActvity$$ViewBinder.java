/*
 * Binds the back icon, view pager and tab strip of SocialActvity by resource id; the ids
 * main_pager and main_pager_tabs go to the fields viewPager and tabs. unbind clears all three
 * fields.
 */
package com.rd.hua10;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rd.hua10.view.PagerSlidingTabStrip2;

public class SocialActvity$$ViewBinder<T extends SocialActvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If any of these ids is missing from the layout, findRequiredView stops binding with an
    // error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.main_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.main_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.main_pager_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.main_pager_tabs, "field 'tabs'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.viewPager = null;
    target.tabs = null;
  }
}
