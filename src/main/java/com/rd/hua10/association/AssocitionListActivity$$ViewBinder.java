/*
 * Connects the four views of the AssocitionListActivity layout to that activity's fields. bind
 * looks each view up by id in the source and casts it to the field's type, and unbind sets the
 * same fields back to null.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssocitionListActivity$$ViewBinder<T extends AssocitionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // layout, so a missing view shows up when binding rather than later as a null field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_title = null;
    target.list_news = null;
    target.mPtrFrame = null;
  }
}
