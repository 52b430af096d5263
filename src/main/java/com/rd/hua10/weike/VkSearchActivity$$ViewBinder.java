/*
 * Wires a VkSearchActivity's views to its fields and clears them again: bind looks up seven layout
 * ids and casts each view into the matching field, and unbind nulls those fields. The quoted
 * strings name the field for error messages, so R.id.ptr_frame reports mPtrFrame and
 * R.id.list_news reports lv_oranList.
 */
package com.rd.hua10.weike;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class VkSearchActivity$$ViewBinder<T extends VkSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as required, so a layout lacking any of these views fails the bind
   * instead of leaving a null field; castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
    target.ll_history = finder.castView(view, R.id.ll_history, "field 'll_history'");
    view = finder.findRequiredView(source, R.id.search_tips, "field 'search_tips'");
    target.search_tips = finder.castView(view, R.id.search_tips, "field 'search_tips'");
    view = finder.findRequiredView(source, R.id.iv_clearhistory, "field 'iv_clearhistory'");
    target.iv_clearhistory = finder.castView(view, R.id.iv_clearhistory, "field 'iv_clearhistory'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = finder.castView(view, R.id.list_news, "field 'lv_oranList'");
  }

  /**
   * Drops every view reference taken in bind so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.edit_search = null;
    target.tv_cancel = null;
    target.ll_history = null;
    target.search_tips = null;
    target.iv_clearhistory = null;
    target.mPtrFrame = null;
    target.lv_oranList = null;
  }
}
