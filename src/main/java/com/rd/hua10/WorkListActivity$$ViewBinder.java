/*
 * Binds the four view fields of a WorkListActivity to its layout and releases them again. bind
 * looks up each view by resource id through the finder and casts it to the field's type.
 * findRequiredView fails with the quoted field name if a view is missing.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WorkListActivity$$ViewBinder<T extends com.rd.hua10.WorkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Nulls the same four fields that bind set, so the activity stops holding these views.
   */
  @Override public void unbind(T target) {
    target.list_news = null;
    target.mPtrFrame = null;
    target.iv_back = null;
    target.tv_title = null;
  }
}
