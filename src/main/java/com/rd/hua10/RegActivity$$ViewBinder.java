/*
 * Binds the registration screen's views to the fields of a RegActivity. The call
 * ButterKnife.bind(this) in that activity's onCreate uses this binder. bind looks up each of the
 * ten views by its resource id in the inflated layout and stores it in the matching
 * package-private field. unbind sets the same ten fields back to null.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RegActivity$$ViewBinder<T extends RegActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first asks the finder for the view with that id under source, then casts it
   * to the field's widget type. The quoted "field '…'" text names the field in the error
   * ButterKnife raises when the view is missing or has another type. Because all ten views are
   * required, a layout without any one of them fails here and not later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed until it is cast and
    // stored.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_agent, "field 'tv_user_agent'");
    target.tv_user_agent = (TextView) finder.castView(view, R.id.tv_user_agent, "field 'tv_user_agent'");
    view = (View) finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = (Button) finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = (View) finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'");
    target.edit_username = (EditText) finder.castView(view, R.id.edit_username, "field 'edit_username'");
    view = (View) finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = (EditText) finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = (View) finder.findRequiredView(source, R.id.edit_pwd, "field 'edit_pwd'");
    target.edit_pwd = (EditText) finder.castView(view, R.id.edit_pwd, "field 'edit_pwd'");
    view = (View) finder.findRequiredView(source, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    target.edit_pwdsure = (EditText) finder.castView(view, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    view = (View) finder.findRequiredView(source, R.id.cbx_protocol, "field 'cbx_protocol'");
    target.cbx_protocol = (CheckBox) finder.castView(view, R.id.cbx_protocol, "field 'cbx_protocol'");
    view = (View) finder.findRequiredView(source, R.id.btn_register, "field 'btn_register'");
    target.btn_register = (Button) finder.castView(view, R.id.btn_register, "field 'btn_register'");
    view = (View) finder.findRequiredView(source, R.id.edit_userid, "field 'edit_userid'");
    target.edit_userid = (EditText) finder.castView(view, R.id.edit_userid, "field 'edit_userid'");
  }

  /**
   * Clears the same ten fields that bind set, so the target stops holding references to the views.
   * The order does not matter because no field depends on another.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_user_agent = null;
    target.btn_getcode = null;
    target.edit_username = null;
    target.edit_code = null;
    target.edit_pwd = null;
    target.edit_pwdsure = null;
    target.cbx_protocol = null;
    target.btn_register = null;
    target.edit_userid = null;
  }
}
