/*
 * Links the activity's three annotated view fields to the views with matching ids in the given
 * source, and clears them again on unbind. findRequiredView fails when an id is missing, so the
 * layout must hold all three views before bind runs.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyScoreActivity$$ViewBinder<T extends MyScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's hold on the views once it no longer needs them.
    target.list_news = null;
    target.mPtrFrame = null;
    target.iv_back = null;
  }
}
