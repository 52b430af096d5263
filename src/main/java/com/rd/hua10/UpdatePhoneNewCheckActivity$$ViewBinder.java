/*
 * Copies the five views that UpdatePhoneNewCheckActivity uses out of the inflated layout into its
 * fields, and clears them again on unbind. bind looks up each id with findRequiredView, which
 * fails with the quoted field description when the id is absent. castView then converts the view
 * to the field's declared type, and unbind sets the same five fields back to null.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class UpdatePhoneNewCheckActivity$$ViewBinder<T extends UpdatePhoneNewCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = finder.findRequiredView(source, R.id.edit_yzm, "field 'edit_yzm'");
    target.edit_yzm = finder.castView(view, R.id.edit_yzm, "field 'edit_yzm'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_getcode = null;
    target.edit_yzm = null;
    target.tv_hint = null;
    target.btn_next = null;
  }
}
