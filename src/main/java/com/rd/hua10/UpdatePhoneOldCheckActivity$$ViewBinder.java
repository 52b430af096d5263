/*
 * Copies the five views used by UpdatePhoneOldCheckActivity out of its layout into the activity's
 * fields, and clears them on unbind. findRequiredView fails with the quoted field description when
 * an id is missing. castView converts each view to the field's declared type, which for btn_next
 * is TextView rather than Button.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class UpdatePhoneOldCheckActivity$$ViewBinder<T extends UpdatePhoneOldCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_yzm, "field 'edit_yzm'");
    target.edit_yzm = finder.castView(view, R.id.edit_yzm, "field 'edit_yzm'");
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_yzm = null;
    target.btn_getcode = null;
    target.tv_hint = null;
    target.btn_next = null;
  }
}
