/*
 * Fills the imageView and ll_parent fields of UserWorkAdapter.ViewHolder from a view by id, and
 * sets them back to null on unbind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class UserWorkAdapter$ViewHolder$$ViewBinder<T extends UserWorkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted field name is used in
    // that error message.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'll_parent'");
    target.ll_parent = finder.castView(view, R.id.ll_parent, "field 'll_parent'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.ll_parent = null;
  }
}
