/*
 * Fills AssociationMainActivity's four view fields by looking up each id in the inflated layout
 * and casting it to the field's type. unbind sets the same four fields back to null.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.AssocitionListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssociationMainActivity$$ViewBinder<T extends AssociationMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout, so every id bound here must exist in activity_assocition_main.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
        target.iv_search = (ImageView) finder.castView(view, R.id.iv_search, "field 'iv_search'");
        view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
        target.list_news = (AssocitionListView) finder.castView(view, R.id.list_news, "field 'list_news'");
        view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
        target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.iv_search = null;
        target.list_news = null;
        target.mPtrFrame = null;
    }
}
