/*
 * Finds the back button, pager and tab strip in the given source by resource id and assigns them
 * to an AlbumWorkListActivity's fields; unbind clears the same three fields.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rd.hua10.view.NoScrollViewPager;
import com.rd.hua10.view.PagerSlidingTabStrip;

public class AlbumWorkListActivity$$ViewBinder<T extends AlbumWorkListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is required: ButterKnife's finder fails the bind when an id is absent from the
   * layout, so all three fields are non-null once this returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source,  R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view,  R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source,  R.id.vPager, "field 'mPager'");
    target.mPager = finder.castView(view,  R.id.vPager, "field 'mPager'");
    view = finder.findRequiredView(source,  R.id.main_pager_tabs, "field 'tabs'");
    target.tabs = finder.castView(view,  R.id.main_pager_tabs, "field 'tabs'");
  }

  /**
   * Drops the references set in bind so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.mPager = null;
    target.tabs = null;
  }
}
