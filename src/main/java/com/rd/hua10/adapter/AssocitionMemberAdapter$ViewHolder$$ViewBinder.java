/*
 * Connects each member row's holder to its views. bind finds the four child views by resource id
 * in the inflated row and stores them in the holder, and unbind clears the same fields.
 * ButterKnife looks up this binder when the holder's constructor calls ButterKnife.bind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class AssocitionMemberAdapter$ViewHolder$$ViewBinder<T extends AssocitionMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, with the quoted field name in its message, as soon as the row layout
   * lacks one of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
    target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.iv_select = null;
    target.iv_head = null;
    target.tv_nickname = null;
    target.tv_content = null;
  }
}
