/*
 * Connects ForgetPwdActivity's seven annotated fields (back image, code and reset buttons, and the
 * username, code, password and confirmation inputs) to views from its layout; unbind sets every
 * one of them back to null.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is fetched with findRequiredView, so a layout missing any of these ids fails
    // during bind rather than leaving a null field; castView then checks the declared widget type
    // and names the field in its error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = (Button) finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'");
    target.edit_username = (EditText) finder.castView(view, R.id.edit_username, "field 'edit_username'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = (EditText) finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'edit_pwd'");
    target.edit_pwd = (EditText) finder.castView(view, R.id.edit_pwd, "field 'edit_pwd'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset'");
    target.btn_reset = (Button) finder.castView(view, R.id.btn_reset, "field 'btn_reset'");
    view = finder.findRequiredView(source, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    target.edit_pwdsure = (EditText) finder.castView(view, R.id.edit_pwdsure, "field 'edit_pwdsure'");
  }

  /**
   * After this runs, the activity no longer references any of the bound views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_getcode = null;
    target.edit_username = null;
    target.edit_code = null;
    target.edit_pwd = null;
    target.btn_reset = null;
    target.edit_pwdsure = null;
  }
}
