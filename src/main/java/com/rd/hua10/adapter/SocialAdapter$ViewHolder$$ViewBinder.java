/*
 * Binds the avatar, nickname and info views of a social_item view into a SocialAdapter.ViewHolder
 * by id, and nulls them on unbind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class SocialAdapter$ViewHolder$$ViewBinder<T extends SocialAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so a layout lacking one fails here with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
  }

  @Override public void unbind(T target) {
    target.iv_usericon = null;
    target.tv_nickname = null;
    target.tv_info = null;
  }
}
