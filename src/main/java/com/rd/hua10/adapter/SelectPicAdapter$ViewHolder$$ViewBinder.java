/*
 * Binds the icon, delete button and parent layout of a select_pic_item view into a
 * SelectPicAdapter.ViewHolder by resource id, and clears them again on unbind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class SelectPicAdapter$ViewHolder$$ViewBinder<T extends SelectPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without any of the three ids fails here. The quoted field
   * name appears in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_iv_icon, "field 'item_iv_icon'");
    target.item_iv_icon = finder.castView(view, R.id.item_iv_icon, "field 'item_iv_icon'");
    view = finder.findRequiredView(source, R.id.item_iv_delete, "field 'item_iv_delete'");
    target.item_iv_delete = finder.castView(view, R.id.item_iv_delete, "field 'item_iv_delete'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rl_parent'");
    target.rl_parent = finder.castView(view, R.id.rl_parent, "field 'rl_parent'");
  }

  /**
   * Nulling the fields lets the holder stop referring to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.item_iv_icon = null;
    target.item_iv_delete = null;
    target.rl_parent = null;
  }
}
