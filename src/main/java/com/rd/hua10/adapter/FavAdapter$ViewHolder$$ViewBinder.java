/*
 * Binds the four widgets of a FavAdapter row holder to views inside an inflated row. bind looks
 * each id up in the source view, casts the view to the widget type the field declares and stores
 * it on the holder. unbind clears those same fields so the holder no longer refers to the row's
 * views.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class FavAdapter$ViewHolder$$ViewBinder<T extends FavAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error when the id is absent, instead of leaving the
    // field null; the quoted field name labels that error.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = (TextView) finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = (LinearLayout) finder.castView(view, R.id.ll_1, "field 'll_1'");
  }

  @Override public void unbind(T target) {
    target.iv_pic = null;
    target.tv_title = null;
    target.tv_info = null;
    target.ll_1 = null;
  }
}
