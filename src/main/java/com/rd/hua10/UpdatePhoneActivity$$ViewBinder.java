/*
 * Binds the back icon, phone input and save label of UpdatePhoneActivity from the layout by
 * resource id, casting each view to its field type. unbind sets the three fields back to null so
 * the activity no longer holds the views.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UpdatePhoneActivity$$ViewBinder<T extends UpdatePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_phone = null;
    target.tv_save = null;
  }
}
