/*
 * Binds three views from the inflated layout into the fragment's fields and clears them again on
 * unbind. Each lookup is required, so a missing id makes the bind fail, and the quoted text names
 * the field in that failure's message.
 */
package com.rd.hua10.fragment;

import android.view.View;

import com.rd.hua10.R;

public class MyTimelineFragment$$ViewBinder<T extends com.rd.hua10.fragment.MyTimelineFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_frame1, "field 'mPtrFrame1'");
    target.mPtrFrame1 = finder.castView(view, R.id.ptr_frame1, "field 'mPtrFrame1'");
    view = finder.findRequiredView(source, R.id.list_news1, "field 'lv_oranList1'");
    target.lv_oranList1 = finder.castView(view, R.id.list_news1, "field 'lv_oranList1'");
    view = finder.findRequiredView(source, R.id.iv_sgj, "field 'iv_sgj'");
    target.iv_sgj = finder.castView(view, R.id.iv_sgj, "field 'iv_sgj'");
  }

  /**
   * Nulls the same three fields that bind set, so the fragment keeps no view references after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mPtrFrame1 = null;
    target.lv_oranList1 = null;
    target.iv_sgj = null;
  }
}
