/*
 * Connects FindPwdActivity's four annotated view fields to views in its layout, and clears them
 * again; ButterKnife.bind on the activity leads to bind, and unbind undoes it.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: the finder fails with an error naming the field if the id is
    // absent, and castView reports a view of the wrong widget type the same way.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_userid, "field 'edit_userid'");
    target.edit_userid = (EditText) finder.castView(view, R.id.edit_userid, "field 'edit_userid'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = (EditText) finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_userid = null;
    target.edit_phone = null;
    target.btn_next = null;
  }
}
