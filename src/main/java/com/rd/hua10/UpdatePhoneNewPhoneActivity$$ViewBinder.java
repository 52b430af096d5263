/*
 * Fills the three view fields of UpdatePhoneNewPhoneActivity from its layout and clears them
 * again. Each id goes through findRequiredView, which fails with the quoted description if the
 * view is absent, then through castView to the field's type. unbind nulls the same three fields.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class UpdatePhoneNewPhoneActivity$$ViewBinder<T extends UpdatePhoneNewPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_yzm, "field 'edit_yzm'");
    target.edit_yzm = finder.castView(view, R.id.edit_yzm, "field 'edit_yzm'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_yzm = null;
    target.btn_next = null;
  }
}
