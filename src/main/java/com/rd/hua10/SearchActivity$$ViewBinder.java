/*
 * Binds ten views of SearchActivity's layout into its package-visible fields and clears them
 * again. bind runs a find-then-cast pair for each id against the given source. unbind sets the
 * same fields back to null, so the two methods must keep the same field list.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class SearchActivity$$ViewBinder<T extends com.rd.hua10.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is missing from the source,
    // so binding stops at the first absent view. castView then assigns the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_tab_works, "field 'tv_tab_works'");
    target.tv_tab_works = finder.castView(view, R.id.tv_tab_works, "field 'tv_tab_works'");
    view = finder.findRequiredView(source, R.id.tv_tab_user, "field 'tv_tab_user'");
    target.tv_tab_user = finder.castView(view, R.id.tv_tab_user, "field 'tv_tab_user'");
    view = finder.findRequiredView(source, R.id.tv_bottom_line, "field 'tv_bottom_line'");
    target.tv_bottom_line = finder.castView(view, R.id.tv_bottom_line, "field 'tv_bottom_line'");
    // The id vPager is stored in the field mPager; the quoted name in the message follows the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.vPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
    target.ll_history = finder.castView(view, R.id.ll_history, "field 'll_history'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.search_tips, "field 'search_tips'");
    target.search_tips = finder.castView(view, R.id.search_tips, "field 'search_tips'");
    view = finder.findRequiredView(source, R.id.iv_clearhistory, "field 'iv_clearhistory'");
    target.iv_clearhistory = finder.castView(view, R.id.iv_clearhistory, "field 'iv_clearhistory'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to its views, so any field read after
    // unbind sees null.
    target.tv_cancel = null;
    target.tv_tab_works = null;
    target.tv_tab_user = null;
    target.tv_bottom_line = null;
    target.mPager = null;
    target.edit_search = null;
    target.ll_history = null;
    target.ll_search = null;
    target.search_tips = null;
    target.iv_clearhistory = null;
  }
}
