/*
 * Binds the ten view fields of a PublishActivity to the views with matching ids, and clears them
 * again. bind looks up each id in source with findRequiredView and casts the result to the field's
 * declared type through castView. unbind sets the same ten fields back to null, so the activity
 * stops referring to the views.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    // castView converts the found view to the type of the target field, with the same description
    // used in its error message.
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
    target.iv_qrcode = finder.castView(view, R.id.iv_qrcode, "field 'iv_qrcode'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'edit_nickname'");
    target.edit_nickname = finder.castView(view, R.id.edit_nickname, "field 'edit_nickname'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'edit_desc'");
    target.edit_desc = finder.castView(view, R.id.edit_desc, "field 'edit_desc'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'");
    target.btn_publish = finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
    view = finder.findRequiredView(source, R.id.iv_dropdown_arrow, "field 'iv_dropdown_arrow'");
    target.iv_dropdown_arrow = finder.castView(view, R.id.iv_dropdown_arrow, "field 'iv_dropdown_arrow'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.switch_location, "field 'switch_location'");
    target.switch_location = finder.castView(view, R.id.switch_location, "field 'switch_location'");
    view = finder.findRequiredView(source, R.id.ll_album, "field 'll_album'");
    target.ll_album = finder.castView(view, R.id.ll_album, "field 'll_album'");
    view = finder.findRequiredView(source, R.id.tv_album, "field 'tv_album'");
    target.tv_album = finder.castView(view, R.id.tv_album, "field 'tv_album'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields assigned in bind, in the same order; any field added there needs a
    // matching line here.
    target.iv_back = null;
    target.iv_qrcode = null;
    target.edit_nickname = null;
    target.edit_desc = null;
    target.btn_publish = null;
    target.iv_dropdown_arrow = null;
    target.tv_address = null;
    target.switch_location = null;
    target.ll_album = null;
    target.tv_album = null;
  }
}
