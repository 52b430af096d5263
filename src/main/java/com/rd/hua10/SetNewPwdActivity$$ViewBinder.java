/*
 * Copies seven views from the activity's layout into the matching fields of a SetNewPwdActivity,
 * and clears them again. bind looks up each view by resource id through the finder and casts it to
 * the field's type. unbind sets the same fields back to null, so the fields can only be used
 * between the two calls.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SetNewPwdActivity$$ViewBinder<T extends SetNewPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the given field text when the id is absent
    // from the source, so a layout that lacks any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'edit_pwd'");
    target.edit_pwd = finder.castView(view, R.id.edit_pwd, "field 'edit_pwd'");
    view = finder.findRequiredView(source, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    target.edit_pwdsure = finder.castView(view, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = finder.findRequiredView(source, R.id.edit_yzm, "field 'edit_yzm'");
    target.edit_yzm = finder.castView(view, R.id.edit_yzm, "field 'edit_yzm'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_pwd = null;
    target.edit_pwdsure = null;
    target.btn_submit = null;
    target.btn_getcode = null;
    target.edit_yzm = null;
    target.tv_hint = null;
  }
}
