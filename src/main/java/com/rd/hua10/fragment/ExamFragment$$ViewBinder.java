/*
 * Binds seven views from an inflated exam screen layout to the matching fields of an ExamFragment,
 * and clears them again. bind finds each view by id in source through the finder and casts it to
 * the field's declared type, and unbind sets the same seven fields back to null.
 */
package com.rd.hua10.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.MyListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ExamFragment$$ViewBinder<T extends ExamFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the target field, which the finder uses in its error
   * if the id is absent or the view cannot be cast to the field's type, so a layout missing any of
   * these seven ids fails here instead of later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_pk, "field 'll_pk'");
    target.ll_pk = (LinearLayout) finder.castView(view, R.id.ll_pk, "field 'll_pk'");
    view = (View) finder.findRequiredView(source, R.id.ll_chongguan, "field 'll_chongguan'");
    target.ll_chongguan = (LinearLayout) finder.castView(view, R.id.ll_chongguan, "field 'll_chongguan'");
    view = (View) finder.findRequiredView(source, R.id.ll_wrong, "field 'll_wrong'");
    target.ll_wrong = (LinearLayout) finder.castView(view, R.id.ll_wrong, "field 'll_wrong'");
    view = (View) finder.findRequiredView(source, R.id.ll_rank, "field 'll_rank'");
    target.ll_rank = (LinearLayout) finder.castView(view, R.id.ll_rank, "field 'll_rank'");
    view = (View) finder.findRequiredView(source, R.id.lv_adlist, "field 'lv_adlist'");
    target.lv_adlist = (MyListView) finder.castView(view, R.id.lv_adlist, "field 'lv_adlist'");
    view = (View) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = (View) finder.findRequiredView(source, R.id.tv_errorcount, "field 'tv_errorcount'");
    target.tv_errorcount = (TextView) finder.castView(view, R.id.tv_errorcount, "field 'tv_errorcount'");
  }

  /**
   * Clearing the references lets the fragment stop holding views whose layout has gone; after
   * this, any use of these fields before the next bind meets null.
   */
  @Override public void unbind(T target) {
    target.ll_pk = null;
    target.ll_chongguan = null;
    target.ll_wrong = null;
    target.ll_rank = null;
    target.lv_adlist = null;
    target.mPtrFrame = null;
    target.tv_errorcount = null;
  }
}
