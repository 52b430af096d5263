/*
 * Finds the back button, the three password fields and the submit button by resource id and
 * assigns them to a ChangePwdActivity's fields; unbind sets the same five fields back to null.
 * ChangePwdActivity.onCreate calls this through ButterKnife.bind right after setContentView, so
 * its click listeners can be attached to views that already exist.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, so a layout missing any of these ids fails the bind rather than
   * leaving a null field. The string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source,  R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view,  R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source,  R.id.edit_oldpwd, "field 'edit_oldpwd'");
    target.edit_oldpwd = finder.castView(view,  R.id.edit_oldpwd, "field 'edit_oldpwd'");
    view = finder.findRequiredView(source,  R.id.edit_newpwd, "field 'edit_newpwd'");
    target.edit_newpwd = finder.castView(view,  R.id.edit_newpwd, "field 'edit_newpwd'");
    view = finder.findRequiredView(source,  R.id.edit_newpwdsure, "field 'edit_newpwdsure'");
    target.edit_newpwdsure = finder.castView(view,  R.id.edit_newpwdsure, "field 'edit_newpwdsure'");
    view = finder.findRequiredView(source,  R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view,  R.id.btn_next, "field 'btn_next'");
  }

  /**
   * Releases the five view references that bind stored.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_oldpwd = null;
    target.edit_newpwd = null;
    target.edit_newpwdsure = null;
    target.btn_next = null;
  }
}
