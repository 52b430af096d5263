/*
 * Attaches the profile screen's views to the activity's fields and detaches them again. bind looks
 * up seventeen views by resource id in the given source, casts each one to its field's type and
 * stores it on the target. unbind sets those same seventeen fields back to null. bind must run
 * before the activity reads any of these fields, and after unbind they are all null.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.view.BottomScrollView;
import com.rd.hua10.view.MyGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UserSpaceActivity$$ViewBinder<T extends UserSpaceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view and then casts it. The quoted field description is only used
   * in the exception message, so a layout that lacks an id or uses a different widget type fails
   * here and names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every field assigned below is non-null
    // once bind returns.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_meth, "field 'iv_meth'");
    target.iv_meth = (ImageView) finder.castView(view, R.id.iv_meth, "field 'iv_meth'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // The field name does not match the id here: ptr_frame is stored in mPtrFrame.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = (ImageView) finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = (TextView) finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_fanss, "field 'tv_fanss'");
    target.tv_fanss = (TextView) finder.castView(view, R.id.tv_fanss, "field 'tv_fanss'");
    view = finder.findRequiredView(source, R.id.rl_album, "field 'rl_album'");
    target.rl_album = (RelativeLayout) finder.castView(view, R.id.rl_album, "field 'rl_album'");
    // The id list_news is stored in lv_oranList and cast to MyGridView, so the layout must use
    // that class for this id.
    view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = (MyGridView) finder.castView(view, R.id.list_news, "field 'lv_oranList'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'");
    target.ll_nodata = (LinearLayout) finder.castView(view, R.id.ll_nodata, "field 'll_nodata'");
    view = finder.findRequiredView(source, R.id.srollview, "field 'srollview'");
    target.srollview = (BottomScrollView) finder.castView(view, R.id.srollview, "field 'srollview'");
    view = finder.findRequiredView(source, R.id.loadMoreView, "field 'loadMoreView'");
    target.loadMoreView = (LinearLayout) finder.castView(view, R.id.loadMoreView, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.loadMoreButton, "field 'loadMoreButton'");
    target.loadMoreButton = (Button) finder.castView(view, R.id.loadMoreButton, "field 'loadMoreButton'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
    target.tv_sign = (TextView) finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
    view = finder.findRequiredView(source, R.id.tv_gz, "field 'tv_gz'");
    target.tv_gz = (TextView) finder.castView(view, R.id.tv_gz, "field 'tv_gz'");
    view = finder.findRequiredView(source, R.id.rl_cj, "field 'rl_cj'");
    target.rl_cj = (RelativeLayout) finder.castView(view, R.id.rl_cj, "field 'rl_cj'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the target no longer holds the
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.iv_meth = null;
    target.iv_back = null;
    target.mPtrFrame = null;
    target.iv_usericon = null;
    target.tv_nickname = null;
    target.tv_city = null;
    target.tv_fanss = null;
    target.rl_album = null;
    target.lv_oranList = null;
    target.ll_nodata = null;
    target.srollview = null;
    target.loadMoreView = null;
    target.loadMoreButton = null;
    target.tv_sign = null;
    target.tv_gz = null;
    target.rl_cj = null;
  }
}
