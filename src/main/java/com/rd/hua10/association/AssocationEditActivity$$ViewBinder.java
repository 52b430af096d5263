/*
 * Connects the edit screen's eight view fields to the views in its inflated layout, and releases
 * them again. bind looks up each id in source, casts the view to the field's widget type and
 * assigns it on the target. unbind nulls the same eight fields, so a field added to or removed
 * from one method must be matched in the other.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class AssocationEditActivity$$ViewBinder<T extends AssocationEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id looked up here must exist in the layout the activity inflates, because
   * findRequiredView reports the quoted field description when an id is missing. castView reports
   * the same description when the view has a different widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
    target.iv_qrcode = (ImageView) finder.castView(view, R.id.iv_qrcode, "field 'iv_qrcode'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'edit_nickname'");
    target.edit_nickname = (EditText) finder.castView(view, R.id.edit_nickname, "field 'edit_nickname'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'edit_desc'");
    target.edit_desc = (EditText) finder.castView(view, R.id.edit_desc, "field 'edit_desc'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'");
    target.btn_publish = (Button) finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
    view = finder.findRequiredView(source, R.id.iv_dropdown_arrow, "field 'iv_dropdown_arrow'");
    target.iv_dropdown_arrow = (ImageView) finder.castView(view, R.id.iv_dropdown_arrow, "field 'iv_dropdown_arrow'");
    view = finder.findRequiredView(source, R.id.tv_album, "field 'tv_album'");
    target.tv_album = (TextView) finder.castView(view, R.id.tv_album, "field 'tv_album'");
    view = finder.findRequiredView(source, R.id.edit_author, "field 'edit_author'");
    target.edit_author = (EditText) finder.castView(view, R.id.edit_author, "field 'edit_author'");
  }

  /**
   * Drops the view references so the target no longer holds its views after unbinding. Any access
   * to these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.iv_qrcode = null;
    target.edit_nickname = null;
    target.edit_desc = null;
    target.btn_publish = null;
    target.iv_dropdown_arrow = null;
    target.tv_album = null;
    target.edit_author = null;
  }
}
