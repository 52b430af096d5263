/*
 * Binds each view field of MainTopicAdapter.ViewHolder to the child view with the same id inside
 * an inflated row, and clears those fields again on unbind. ButterKnife finds this class by its
 * name when ViewHolder's constructor calls ButterKnife.bind, so the class name must stay paired
 * with the holder class.
 */
package com.rd.hua10.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class MainTopicAdapter$ViewHolder$$ViewBinder<T extends MainTopicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view handed to ButterKnife.bind. findRequiredView fails when an id is absent
   * from that view. castView casts the found view to the type of the field it is assigned to. The
   * string names the field in the error raised when lookup or cast fails. So a layout that lacks
   * one of these ids, or gives one a different view type, stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One temporary variable is reused for every lookup; each value only lives until the next
    // assignment to a holder field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_addtime, "field 'tv_addtime'");
    target.tv_addtime = finder.castView(view, R.id.tv_addtime, "field 'tv_addtime'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = finder.castView(view, R.id.ll_1, "field 'll_1'");
    view = finder.findRequiredView(source, R.id.ll_pics, "field 'll_pics'");
    target.ll_pics = finder.castView(view, R.id.ll_pics, "field 'll_pics'");
    view = finder.findRequiredView(source, R.id.pic1, "field 'pic1'");
    target.pic1 = finder.castView(view, R.id.pic1, "field 'pic1'");
    view = finder.findRequiredView(source, R.id.pic2, "field 'pic2'");
    target.pic2 = finder.castView(view, R.id.pic2, "field 'pic2'");
    view = finder.findRequiredView(source, R.id.pic3, "field 'pic3'");
    target.pic3 = finder.castView(view, R.id.pic3, "field 'pic3'");
    view = finder.findRequiredView(source, R.id.ll_zhezhao, "field 'll_zhezhao'");
    target.ll_zhezhao = finder.castView(view, R.id.ll_zhezhao, "field 'll_zhezhao'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_views, "field 'tv_views'");
    target.tv_views = finder.castView(view, R.id.tv_views, "field 'tv_views'");
    view = finder.findRequiredView(source, R.id.tv_commons, "field 'tv_commons'");
    target.tv_commons = finder.castView(view, R.id.tv_commons, "field 'tv_commons'");
    view = finder.findRequiredView(source, R.id.ll_attach, "field 'll_attach'");
    target.ll_attach = finder.castView(view, R.id.ll_attach, "field 'll_attach'");
    view = finder.findRequiredView(source, R.id.tv_groupname, "field 'tv_groupname'");
    target.tv_groupname = finder.castView(view, R.id.tv_groupname, "field 'tv_groupname'");
  }

  /**
   * Nulls the same seventeen fields that bind sets, so the holder stops referring to the row's
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.tv_top = null;
    target.tv_status = null;
    target.tv_addtime = null;
    target.iv_header = null;
    target.tv_nickname = null;
    target.tv_content = null;
    target.ll_1 = null;
    target.ll_pics = null;
    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
    target.ll_zhezhao = null;
    target.tv_count = null;
    target.tv_views = null;
    target.tv_commons = null;
    target.ll_attach = null;
    target.tv_groupname = null;
  }
}
