/*
 * Fills the iv_cover, tv_title, tv_subtitle and ll_1 fields of WeiKeAdapter.WeiKeViewHolder from a
 * view by id, and sets all four back to null on unbind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class WeiKeAdapter$WeiKeViewHolder$$ViewBinder<T extends WeiKeAdapter.WeiKeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a layout without one of these ids makes binding fail with a message
    // naming the field.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
    target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = finder.castView(view, R.id.ll_1, "field 'll_1'");
  }

  @Override public void unbind(T target) {
    target.iv_cover = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.ll_1 = null;
  }
}
