/*
 * Binds the avatar, nickname, time and content views of a sub_comment_item2 view into a
 * SubComment2Adapter.ViewHolder by id, and nulls all four on unbind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class SubComment2Adapter$ViewHolder$$ViewBinder<T extends SubComment2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the four ids is required, so a layout missing one fails at binding and names the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'");
    target.tv_createtime = finder.castView(view, R.id.tv_createtime, "field 'tv_createtime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.iv_usericon = null;
    target.tv_nickname = null;
    target.tv_createtime = null;
    target.tv_content = null;
  }
}
