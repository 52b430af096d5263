/*
 * Binds LastAssocationWorkAdapter.ViewHolder's imageView and textView to the views with matching
 * ids in the source, and nulls both on unbind so the holder stops referencing the row.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class LastAssocationWorkAdapter$ViewHolder$$ViewBinder<T extends LastAssocationWorkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.textView = null;
  }
}
