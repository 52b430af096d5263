/*
 * Binds the two views of an act list row into an ActAdapter ViewHolder and releases them again.
 * bind looks up each required id in the source, casts the view into the matching field, and stops
 * with the quoted field name if an id is absent. unbind sets both fields back to null.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class ActAdapter$ViewHolder$$ViewBinder<T extends ActAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_conver, "field 'iv_conver'");
    target.iv_conver = (ImageView) finder.castView(view, R.id.iv_conver, "field 'iv_conver'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    target.iv_conver = null;
    target.tv_title = null;
  }
}
