/*
 * Binds AssociationTmpMainActivity's back button to its iv_back field, failing if the id is
 * missing from the layout, and nulls the field on unbind.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class AssociationTmpMainActivity$$ViewBinder<T extends AssociationTmpMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
    }
}
