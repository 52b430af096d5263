/*
 * Wires the topic detail layout's views into the activity's fields and releases them again. bind
 * looks up each layout id in the source, casts the view to the declared type of the matching field
 * and stores it on the target; unbind sets those same fields back to null. The two methods have to
 * stay in step: a field added to one needs the same entry in the other. Every id listed here must
 * also exist in the layout the activity inflates before it calls ButterKnife.bind.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.BottomScrollView;
import com.rd.hua10.view.MyListView;
import com.rd.hua10.view.ShapeImageView;

/**
 * ButterKnife.bind on the activity finds this binder by the activity's class name plus the
 * "$$ViewBinder" suffix, so the two class names have to change together.
 */
public class AssocationTopicDetailActivity$$ViewBinder<T extends AssocationTopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView throws, naming the quoted field, when the id is
   * missing from source. castView then converts the view to the field's declared type, so a layout
   * widget of another class fails here rather than later. For example, pic1 must really be a
   * ShapeImageView. The quoted "field '…'" text only feeds those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.ll_attach, "field 'll_attach'");
    target.ll_attach = finder.castView(view, R.id.ll_attach, "field 'll_attach'");
    view = finder.findRequiredView(source, R.id.tv_views, "field 'tv_views'");
    target.tv_views = finder.castView(view, R.id.tv_views, "field 'tv_views'");
    view = finder.findRequiredView(source, R.id.tv_commons, "field 'tv_commons'");
    target.tv_commons = finder.castView(view, R.id.tv_commons, "field 'tv_commons'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.tv_likes, "field 'tv_likes'");
    target.tv_likes = finder.castView(view, R.id.tv_likes, "field 'tv_likes'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.tv_commentcount, "field 'tv_commentcount'");
    target.tv_commentcount = finder.castView(view, R.id.tv_commentcount, "field 'tv_commentcount'");
    view = finder.findRequiredView(source, R.id.edit_entercontent, "field 'edit_entercontent'");
    target.edit_entercontent = finder.castView(view, R.id.edit_entercontent, "field 'edit_entercontent'");
    // bv_scrollview and lv_comment are custom view classes, so the layout must declare exactly
    // BottomScrollView and MyListView under these ids for the casts to succeed.
    view = finder.findRequiredView(source, R.id.bv_scrollview, "field 'bv_scrollview'");
    target.bv_scrollview = finder.castView(view, R.id.bv_scrollview, "field 'bv_scrollview'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
    target.lv_comment = finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
  }

  /**
   * Clears each of the 25 fields that bind assigned, so the activity keeps no references to its
   * views after unbinding. The load-more footer views that the activity creates itself are not
   * handled here.
   */
  @Override public void unbind(T target) {
    target.tv_top = null;
    target.tv_status = null;
    target.tv_addtime = null;
    target.iv_header = null;
    target.tv_nickname = null;
    target.tv_content = null;
    target.ll_pics = null;
    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
    target.ll_zhezhao = null;
    target.tv_count = null;
    target.ll_attach = null;
    target.tv_views = null;
    target.tv_commons = null;
    target.iv_like = null;
    target.tv_likes = null;
    target.iv_back = null;
    target.iv_more = null;
    target.iv_share = null;
    target.ll_comment = null;
    target.tv_commentcount = null;
    target.edit_entercontent = null;
    target.bv_scrollview = null;
    target.lv_comment = null;
  }
}
