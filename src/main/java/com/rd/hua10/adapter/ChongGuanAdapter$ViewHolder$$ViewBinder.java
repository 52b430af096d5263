/*
 * Binds the exam row holder's icon, title and clickable parent layout by resource id when
 * ButterKnife.bind runs, and sets the same three fields to null on unbind. findRequiredView fails
 * with the quoted field name if any id is missing from the row layout.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class ChongGuanAdapter$ViewHolder$$ViewBinder<T extends ChongGuanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'll_parent'");
    target.ll_parent = finder.castView(view, R.id.ll_parent, "field 'll_parent'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_title = null;
    target.ll_parent = null;
  }
}
