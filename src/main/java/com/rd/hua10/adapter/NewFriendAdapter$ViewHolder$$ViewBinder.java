/*
 * Binds NewFriendAdapter.ViewHolder's three view fields to their ids in a row view, and nulls them
 * on unbind. findRequiredView fails when an id is missing, and castView casts the view to each
 * field's type. ButterKnife finds this class by its name from the holder's bind call.
 */
package com.rd.hua10.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class NewFriendAdapter$ViewHolder$$ViewBinder<T extends NewFriendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
   * Clears exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.goodspic = null;
    target.tv_author = null;
    target.tv_info = null;
  }
}
