/*
 * Binds the activity's four required views by ID into its fields, and clears them again on unbind.
 * bind looks up each ID in the source with findRequiredView and casts the view to the field's
 * type, so a missing view or a wrong type fails during binding rather than on first use.
 */
package com.rd.hua10.association;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssocationMoreCommentActivity$$ViewBinder<T extends AssocationMoreCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = (ListView) finder.castView(view, R.id.list_news, "field 'lv_oranList'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds references to the views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mPtrFrame = null;
    target.lv_oranList = null;
    target.iv_back = null;
    target.fab = null;
  }
}
