/*
 * Finds the title text and the selection icon inside a province row and assigns them to
 * ProvinceAdapter.ViewHolder. Each lookup uses findRequiredView, so a layout missing either id
 * fails at bind time.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class ProvinceAdapter$ViewHolder$$ViewBinder<T extends ProvinceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_sel, "field 'iv_sel'");
    target.iv_sel = finder.castView(view, R.id.iv_sel, "field 'iv_sel'");
  }

  /**
   * Both fields are nulled so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.iv_sel = null;
  }
}
