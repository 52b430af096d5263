/*
 * Binds the iv_image field of an ExamAdapter row holder to the view with that id, failing if it is
 * missing; unbind sets it back to null.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class ExamAdapter$ViewHolder$$ViewBinder<T extends ExamAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.iv_image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
    }

    @Override public void unbind(T target) {
        target.iv_image = null;
    }
}
