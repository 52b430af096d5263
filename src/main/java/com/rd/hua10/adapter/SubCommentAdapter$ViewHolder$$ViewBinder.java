/*
 * Binds the avatar, nickname and time views of a sub_comment_item view into a
 * SubCommentAdapter.ViewHolder by id, and nulls them on unbind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class SubCommentAdapter$ViewHolder$$ViewBinder<T extends SubCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All three ids are required, so a layout lacking one fails here, reporting the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'");
    target.tv_createtime = finder.castView(view, R.id.tv_createtime, "field 'tv_createtime'");
  }

  @Override public void unbind(T target) {
    target.iv_usericon = null;
    target.tv_nickname = null;
    target.tv_createtime = null;
  }
}
