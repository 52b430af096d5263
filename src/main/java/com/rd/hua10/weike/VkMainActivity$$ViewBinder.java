/*
 * Copies four views from the activity's layout into its fields, looking each up by id and casting
 * it to the field's type. unbind clears the same four fields so the activity no longer holds those
 * views.
 */
package com.rd.hua10.weike;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class VkMainActivity$$ViewBinder<T extends com.rd.hua10.weike.VkMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name so a missing id is reported against that field; bind has
    // to run after the content view is set.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = (ImageView) finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = (StaggeredGridView) finder.castView(view, R.id.list_news, "field 'lv_oranList'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.iv_search = null;
    target.mPtrFrame = null;
    target.lv_oranList = null;
  }
}
