/*
 * Connects the login screen's six annotated view fields to its layout, and clears them again. bind
 * finds each view by id, casts it to the field's type and assigns it on the target, failing with
 * an error that names the field if a view is missing or has the wrong type. unbind sets the same
 * fields back to null so the activity stops holding the views.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.iv_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.tv_register = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'"), R.id.tv_register, "field 'tv_register'");
        target.tv_forgetpwd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forgetpwd, "field 'tv_forgetpwd'"), R.id.tv_forgetpwd, "field 'tv_forgetpwd'");
        target.edit_username = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'"), R.id.edit_username, "field 'edit_username'");
        target.edit_pwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_pwd, "field 'edit_pwd'"), R.id.edit_pwd, "field 'edit_pwd'");
        target.btn_login = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'"), R.id.btn_login, "field 'btn_login'");
    }

    @Override
    public void unbind(T target) {
        // Must null exactly the fields that bind assigns, so a field added to one method needs
        // adding to the other.
        target.iv_back = null;
        target.tv_register = null;
        target.tv_forgetpwd = null;
        target.edit_username = null;
        target.edit_pwd = null;
        target.btn_login = null;
    }
}
