/*
 * Finds the pull-to-refresh frame, the list and the back icon that MyFavActivity binds, casts each
 * into its field, and unbind sets the three fields back to null. The list field is filled from the
 * list_news id.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class MyFavActivity$$ViewBinder<T extends MyFavActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = finder.castView(view, R.id.list_news, "field 'lv_oranList'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    target.mPtrFrame = null;
    target.lv_oranList = null;
    target.iv_back = null;
  }
}
