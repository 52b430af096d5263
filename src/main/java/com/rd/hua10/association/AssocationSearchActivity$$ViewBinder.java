/*
 * Binds the search screen's views onto the activity's fields by resource id and releases them
 * again. bind looks up each of the seven views in source through the finder, casts it to the
 * field's declared type and stores it; the quoted field text is what the finder reports if a view
 * is missing or has the wrong type. unbind clears the same seven fields, so the target holds no
 * view references afterwards.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.ClearEditText;
import com.rd.hua10.view.SearchTipsGroupView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssocationSearchActivity$$ViewBinder<T extends com.rd.hua10.association.AssocationSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used rather than an optional lookup, so a layout lacking any of these
    // ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = (ClearEditText) finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
    target.ll_history = (LinearLayout) finder.castView(view, R.id.ll_history, "field 'll_history'");
    view = finder.findRequiredView(source, R.id.search_tips, "field 'search_tips'");
    target.search_tips = (SearchTipsGroupView) finder.castView(view, R.id.search_tips, "field 'search_tips'");
    view = finder.findRequiredView(source, R.id.iv_clearhistory, "field 'iv_clearhistory'");
    target.iv_clearhistory = (ImageView) finder.castView(view, R.id.iv_clearhistory, "field 'iv_clearhistory'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    // The list field lv_oranList is filled from the view with id list_news, not from an id
    // matching its name.
    view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
    target.lv_oranList = (ListView) finder.castView(view, R.id.list_news, "field 'lv_oranList'");
  }

  @Override public void unbind(T target) {
    target.edit_search = null;
    target.tv_cancel = null;
    target.ll_history = null;
    target.search_tips = null;
    target.iv_clearhistory = null;
    target.mPtrFrame = null;
    target.lv_oranList = null;
  }
}
