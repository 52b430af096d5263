/*
 * Binds the tv_title and rl_bg fields of a DialogGridAdapter cell holder to views found by
 * resource id, failing when either view is missing or of the wrong type; unbind sets both back to
 * null.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class DialogGridAdapter$ViewHolder$$ViewBinder<T extends DialogGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Both views must be present in dialog_grid_item for the cell holder to be built.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.rl_bg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'"), R.id.rl_bg, "field 'rl_bg'");
    }

    @Override public void unbind(T target) {
        target.tv_title = null;
        target.rl_bg = null;
    }
}
