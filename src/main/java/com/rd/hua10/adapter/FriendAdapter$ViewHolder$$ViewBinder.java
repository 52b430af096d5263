/*
 * Attaches the two widgets of a FriendAdapter row holder, the picture and the author text. It
 * looks each id up in the source view and casts the view to the field's type. unbind sets both
 * fields back to null. A missing id stops bind with an error naming the quoted field.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class FriendAdapter$ViewHolder$$ViewBinder<T extends FriendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodspic, "field 'goodspic'");
    target.goodspic = (ImageView) finder.castView(view, R.id.goodspic, "field 'goodspic'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = (TextView) finder.castView(view, R.id.tv_author, "field 'tv_author'");
  }

  @Override public void unbind(T target) {
    target.goodspic = null;
    target.tv_author = null;
  }
}
