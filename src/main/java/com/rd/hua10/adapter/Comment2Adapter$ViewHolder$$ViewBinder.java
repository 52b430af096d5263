/*
 * Binds each field of a Comment2Adapter.ViewHolder to the view with the matching id inside a row,
 * and clears those fields again. ButterKnife calls bind with the row view as source: each id is
 * looked up under source, then cast to the type of the field that receives it. unbind nulls the
 * same thirteen fields, so the holder stops referencing the row's views.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.MyListView;

/**
 * The bound on T means the target is Comment2Adapter.ViewHolder or a subclass, so each field
 * assigned here exists on it.
 */
public class Comment2Adapter$ViewHolder$$ViewBinder<T extends Comment2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent under source, so a
   * row layout missing any of these ids breaks binding. castView then casts the found view to the
   * field's declared type, for example lv_sublist to MyListView.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup; it only carries each view from the find step to the
    // cast step.
    View view;
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'");
    target.tv_createtime = finder.castView(view, R.id.tv_createtime, "field 'tv_createtime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.lv_sublist, "field 'lv_sublist'");
    target.lv_sublist = finder.castView(view, R.id.lv_sublist, "field 'lv_sublist'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'll_parent'");
    target.ll_parent = finder.castView(view, R.id.ll_parent, "field 'll_parent'");
    view = finder.findRequiredView(source, R.id.tv_comentcount, "field 'tv_comentcount'");
    target.tv_comentcount = finder.castView(view, R.id.tv_comentcount, "field 'tv_comentcount'");
    view = finder.findRequiredView(source, R.id.ll_zan, "field 'll_zan'");
    target.ll_zan = finder.castView(view, R.id.ll_zan, "field 'll_zan'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.tv_comentcount1, "field 'tv_comentcount1'");
    target.tv_comentcount1 = finder.castView(view, R.id.tv_comentcount1, "field 'tv_comentcount1'");
    view = finder.findRequiredView(source, R.id.tv_zancount, "field 'tv_zancount'");
    target.tv_zancount = finder.castView(view, R.id.tv_zancount, "field 'tv_zancount'");
    view = finder.findRequiredView(source, R.id.iv_commentflag, "field 'iv_commentflag'");
    target.iv_commentflag = finder.castView(view, R.id.iv_commentflag, "field 'iv_commentflag'");
  }

  /**
   * Nulls exactly the fields bind assigns. It reads no views and works whether or not bind has
   * run.
   */
  @Override public void unbind(T target) {
    target.iv_usericon = null;
    target.tv_nickname = null;
    target.tv_createtime = null;
    target.tv_content = null;
    target.lv_sublist = null;
    target.ll_parent = null;
    target.tv_comentcount = null;
    target.ll_zan = null;
    target.iv_zan = null;
    target.ll_comment = null;
    target.tv_comentcount1 = null;
    target.tv_zancount = null;
    target.iv_commentflag = null;
  }
}
