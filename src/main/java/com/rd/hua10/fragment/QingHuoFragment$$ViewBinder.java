/*
 * Connects the six view fields of a QingHuoFragment to the views in a source that carry the
 * matching resource ids, and clears them again. bind looks each id up with findRequiredView and
 * then casts the view to the field's declared type with castView. unbind sets the same six fields
 * to null, so the fragment must not use them until bind runs again.
 */
package com.rd.hua10.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.PagerSlidingTabStrip;

public class QingHuoFragment$$ViewBinder<T extends QingHuoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, so a failed lookup or cast can report which field it
    // was for.
    view = finder.findRequiredView(source, R.id.main_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.main_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.main_pager_tabs, "field 'tabs'");
    target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.main_pager_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_meth, "field 'tv_meth'");
    target.tv_meth = (TextView) finder.castView(view, R.id.tv_meth, "field 'tv_meth'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh'");
    // The cast is to ImageView because the tv_refresh field in QingHuoFragment is declared as an
    // ImageView.
    target.tv_refresh = (ImageView) finder.castView(view, R.id.tv_refresh, "field 'tv_refresh'");
    view = finder.findRequiredView(source, R.id.search_flag, "field 'search_flag'");
    target.search_flag = (ImageView) finder.castView(view, R.id.search_flag, "field 'search_flag'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.iv_back = null;
    target.tv_meth = null;
    target.tv_refresh = null;
    target.search_flag = null;
  }
}
