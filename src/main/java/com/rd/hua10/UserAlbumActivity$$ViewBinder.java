/*
 * Links each @Bind field of UserAlbumActivity to its view in the activity's layout and later drops
 * those links. bind looks up each id with findRequiredView, which fails with the quoted field
 * description when the view is absent, then castView turns the found View into the field's
 * declared type. unbind sets the same eight fields to null. The activity calls
 * ButterKnife.bind(this) right after setContentView, so every lookup runs against the inflated
 * layout.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.view.BottomScrollView;
import com.rd.hua10.view.MyGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UserAlbumActivity$$ViewBinder<T extends UserAlbumActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument names the target field, so a missing id produces an error that says
        // which field could not be bound.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
        target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
        view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
        target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
        // The id list_news fills the field lv_oranList; the description string carries the field
        // name, not the id name.
        view = finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'");
        target.lv_oranList = finder.castView(view, R.id.list_news, "field 'lv_oranList'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.loadMoreView, "field 'loadMoreView'");
        target.loadMoreView = finder.castView(view, R.id.loadMoreView, "field 'loadMoreView'");
        view = finder.findRequiredView(source, R.id.loadMoreButton, "field 'loadMoreButton'");
        target.loadMoreButton = finder.castView(view, R.id.loadMoreButton, "field 'loadMoreButton'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every bound field is null, so any later use of these views from the
        // activity must not happen.
        target.iv_back = null;
        target.iv_add = null;
        target.mPtrFrame = null;
        target.lv_oranList = null;
        target.tv_title = null;
        target.loadMoreView = null;
        target.loadMoreButton = null;
        target.scrollview = null;
    }
}
