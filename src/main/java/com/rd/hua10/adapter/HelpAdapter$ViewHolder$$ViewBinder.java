/*
 * Binds HelpAdapter.ViewHolder's tv_title and rl_click to the views with matching ids in the
 * source, and nulls both fields on unbind so the holder stops referencing the row.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class HelpAdapter$ViewHolder$$ViewBinder<T extends HelpAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so a layout
    // without tv_title breaks here rather than later through a null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_click, "field 'rl_click'");
    target.rl_click = finder.castView(view, R.id.rl_click, "field 'rl_click'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.rl_click = null;
  }
}
