/*
 * Wires MyFollowActivity's four annotated view fields to the views with matching ids in the
 * layout, and clears them again on unbind. Each lookup goes through the Finder, which casts the
 * found view to the field's type.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyFollowActivity$$ViewBinder<T extends MyFollowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one id under the source and casts it. The quoted string names the
   * field in the failure message when the view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = (ListView) finder.castView(view, R.id.list_news, "field 'list_news'");
    view = (View) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.iv_meth, "field 'iv_meth'");
    target.iv_meth = (ImageView) finder.castView(view, R.id.iv_meth, "field 'iv_meth'");
  }

  @Override public void unbind(T target) {
    target.list_news = null;
    target.mPtrFrame = null;
    target.iv_back = null;
    target.iv_meth = null;
  }
}
