/*
 * Binds ExamRankActivity's list, pull-to-refresh frame and back icon to their views, and clears
 * them again on unbind; bind needs the layout already set, since each id is looked up in source.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ExamRankActivity$$ViewBinder<T extends com.rd.hua10.ExamRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is absent, so all three views
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = (ListView) finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override public void unbind(T target) {
    target.list_news = null;
    target.mPtrFrame = null;
    target.iv_back = null;
  }
}
