/*
 * Binds the activity's four views to its fields by resource id when ButterKnife.bind runs, and
 * clears those fields again on unbind so the activity no longer holds the views.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails at bind time; the quoted
    // field name only labels that failure.
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_meth, "field 'iv_meth'");
    target.iv_meth = finder.castView(view, R.id.iv_meth, "field 'iv_meth'");
  }

  @Override public void unbind(T target) {
    target.list_news = null;
    target.mPtrFrame = null;
    target.iv_back = null;
    target.iv_meth = null;
  }
}
