/*
 * ButterKnife view binder that connects the member list screen's layout views to its fields. bind
 * looks up each id in source through the finder, casts the view to the field's declared type and
 * assigns it to the activity. unbind sets the same ten fields back to null. ButterKnife.bind in
 * the activity's onCreate triggers bind, so the fields can be used only after that call.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssocationMemberListActivity$$ViewBinder<T extends AssocationMemberListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * inflated layout, and castView does the same when the view's class doesn't match. A layout
   * change therefore shows up at bind time instead of as a later null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_do, "field 'tv_do'");
    target.tv_do = (TextView) finder.castView(view, R.id.tv_do, "field 'tv_do'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = (ListView) finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (RelativeLayout) finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_refund, "field 'll_refund'");
    target.ll_refund = (LinearLayout) finder.castView(view, R.id.ll_refund, "field 'll_refund'");
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'll_agree'");
    target.ll_agree = (LinearLayout) finder.castView(view, R.id.ll_agree, "field 'll_agree'");
    view = finder.findRequiredView(source, R.id.tv_refund, "field 'tv_refund'");
    target.tv_refund = (TextView) finder.castView(view, R.id.tv_refund, "field 'tv_refund'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
    target.tv_agree = (TextView) finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds these views; after this the
   * fields read as null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_do = null;
    target.tv_title = null;
    target.list_news = null;
    target.mPtrFrame = null;
    target.ll_bottom = null;
    target.ll_refund = null;
    target.ll_agree = null;
    target.tv_refund = null;
    target.tv_agree = null;
  }
}
