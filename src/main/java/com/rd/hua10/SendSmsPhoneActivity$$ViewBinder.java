/*
 * Binds the five views of the SMS verification screen to the fields of a SendSmsPhoneActivity.
 * bind looks up each view by id under source, casts it to its widget type and stores it. A view
 * that is missing or of another type makes ButterKnife fail, with the quoted field name in the
 * error. unbind sets all five fields back to null.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SendSmsPhoneActivity$$ViewBinder<T extends SendSmsPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused because each view is only needed between its lookup and its cast.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = (Button) finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = (View) finder.findRequiredView(source, R.id.edit_yzm, "field 'edit_yzm'");
    target.edit_yzm = (EditText) finder.castView(view, R.id.edit_yzm, "field 'edit_yzm'");
    view = (View) finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = (TextView) finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
  }

  /**
   * Clears exactly the fields bind set, so the activity stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_getcode = null;
    target.edit_yzm = null;
    target.tv_hint = null;
    target.btn_next = null;
  }
}
