/*
 * Connects the six widgets of a FollowAdapter row holder to their views. bind looks up each id in
 * the source view, casts the view to the widget type declared on the holder and assigns it. unbind
 * nulls the same six fields. The field names used here must match the holder's fields, and every
 * id must exist in the row layout for binding to succeed.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class FollowAdapter$ViewHolder$$ViewBinder<T extends FollowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An id missing from the layout stops the bind with an error that names the quoted field,
    // rather than leaving that field null.
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = (ImageView) finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.iv_work, "field 'iv_work'");
    target.iv_work = (ImageView) finder.castView(view, R.id.iv_work, "field 'iv_work'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'");
    target.tv_createtime = (TextView) finder.castView(view, R.id.tv_createtime, "field 'tv_createtime'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = (TextView) finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
  }

  @Override public void unbind(T target) {
    target.iv_usericon = null;
    target.tv_nickname = null;
    target.iv_work = null;
    target.tv_createtime = null;
    target.tv_location = null;
    target.tv_desc = null;
  }
}
