/*
 * Fills ActFragment's list_news and mPtrFrame from a view tree by id in bind, casting each to the
 * field's type, and clears both in unbind.
 */
package com.rd.hua10.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ActFragment$$ViewBinder<T extends ActFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
  }

  @Override public void unbind(T target) {
    target.list_news = null;
    target.mPtrFrame = null;
  }
}
