/*
 * Binds a member grid cell's views, found under the ids imageView and textView, into the fields iv
 * and tv of an AssocationManageAdapter ViewHolder, and stops with the quoted field name if either
 * is missing. unbind sets both back to null.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class AssocationManageAdapter$ViewHolder$$ViewBinder<T extends AssocationManageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.imageView, "field 'iv'");
    view = (View) finder.findRequiredView(source, R.id.textView, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.textView, "field 'tv'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
    target.tv = null;
  }
}
