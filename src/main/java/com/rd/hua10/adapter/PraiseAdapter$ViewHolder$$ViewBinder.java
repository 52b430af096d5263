/*
 * Looks up the tv_title view inside a praise row and stores it in PraiseAdapter.ViewHolder;
 * findRequiredView fails when the layout lacks that id.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class PraiseAdapter$ViewHolder$$ViewBinder<T extends PraiseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Clearing the field releases the holder's hold on the row view.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
  }
}
