/*
 * Binds the four views of an album row into an AlbumAdapter ViewHolder: cover image, name, private
 * marker and half background layout. bind resolves each required id in the source and casts the
 * view to the field's declared type, including the LinearLayout. unbind clears all four fields, so
 * the holder no longer refers to the row's views.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class AlbumAdapter$ViewHolder$$ViewBinder<T extends AlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text reported when the lookup or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.goodspic, "field 'goodspic'");
    target.goodspic = (ImageView) finder.castView(view, R.id.goodspic, "field 'goodspic'");
    view = (View) finder.findRequiredView(source, R.id.goodsname, "field 'goodsname'");
    target.goodsname = (TextView) finder.castView(view, R.id.goodsname, "field 'goodsname'");
    view = (View) finder.findRequiredView(source, R.id.iv_private, "field 'iv_private'");
    target.iv_private = (ImageView) finder.castView(view, R.id.iv_private, "field 'iv_private'");
    view = (View) finder.findRequiredView(source, R.id.ll_halfbg, "field 'll_halfbg'");
    target.ll_halfbg = (LinearLayout) finder.castView(view, R.id.ll_halfbg, "field 'll_halfbg'");
  }

  @Override
  public void unbind(T target) {
    target.goodspic = null;
    target.goodsname = null;
    target.iv_private = null;
    target.ll_halfbg = null;
  }
}
