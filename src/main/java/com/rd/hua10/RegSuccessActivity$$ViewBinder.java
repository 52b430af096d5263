/*
 * Binds the three views of the registration-success screen to the fields of a RegSuccessActivity.
 * bind finds each required view by id under source and casts it to ImageView or Button, so a
 * missing view fails at bind time. unbind nulls the same three fields.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class RegSuccessActivity$$ViewBinder<T extends RegSuccessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each "field '…'" string names the field in ButterKnife's error when its view is absent or of
   * another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.btn_index, "field 'btn_index'");
    target.btn_index = (Button) finder.castView(view, R.id.btn_index, "field 'btn_index'");
    view = (View) finder.findRequiredView(source, R.id.btn_info, "field 'btn_info'");
    target.btn_info = (Button) finder.castView(view, R.id.btn_info, "field 'btn_info'");
  }

  /**
   * Drops the references bind set, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_index = null;
    target.btn_info = null;
  }
}
