/*
 * Resolves the avatar image, author text and info text of a rank row by id and casts them into
 * RankAdapter.ViewHolder's fields. findRequiredView makes each of the three ids mandatory in the
 * layout.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class RankAdapter$ViewHolder$$ViewBinder<T extends RankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodspic, "field 'goodspic'");
    target.goodspic = finder.castView(view, R.id.goodspic, "field 'goodspic'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
  }

  /**
   * Nulling all three fields lets the holder drop its references to the row's views, so a released
   * row is not kept reachable through it.
   */
  @Override public void unbind(T target) {
    target.goodspic = null;
    target.tv_author = null;
    target.tv_info = null;
  }
}
