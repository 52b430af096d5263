/*
 * Looks up four views by id in the given source and stores each, cast to its field's type, in the
 * activity: the pull-to-refresh frame, the list, the back image and the floating button. Unbinding
 * clears the same four fields.
 */
package com.rd.hua10;

import android.view.View;

public class MoreCommentActivity$$ViewBinder<T extends com.rd.hua10.MoreCommentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = finder.castView(view, R.id.list_news, "field 'lv_oranList'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
  }

  @Override public void unbind(T target) {
    target.mPtrFrame = null;
    target.lv_oranList = null;
    target.iv_back = null;
    target.fab = null;
  }
}
