/*
 * Resolves the trophy image, the score text, the info line and the title of a score row by id and
 * assigns them into ScoreAdapter.ViewHolder. Each lookup uses findRequiredView, so all four ids
 * must be present in the inflated layout, and castView converts each found view to its field's
 * type.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class ScoreAdapter$ViewHolder$$ViewBinder<T extends ScoreAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodspic, "field 'goodspic'");
    target.goodspic = finder.castView(view, R.id.goodspic, "field 'goodspic'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * All four fields are set back to null so the holder stops referencing the row's views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.goodspic = null;
    target.tv_author = null;
    target.tv_info = null;
    target.tv_title = null;
  }
}
