/*
 * Generated ButterKnife binder for MyWorkFragment. bind looks up the pull-to-refresh frame and the
 * staggered grid by id in source and assigns them to the fragment's fields. unbind sets both
 * fields back to null.
 */
package com.rd.hua10.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyWorkFragment$$ViewBinder<T extends MyWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent from
    // the layout.
    view = (View) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = (View) finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = (StaggeredGridView) finder.castView(view, R.id.list_news, "field 'lv_oranList'");
  }

  @Override
  public void unbind(T target) {
    target.mPtrFrame = null;
    target.lv_oranList = null;
  }
}
