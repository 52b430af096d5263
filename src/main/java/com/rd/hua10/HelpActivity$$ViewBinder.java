/*
 * Connects the help screen's annotated view fields to its layout, and clears them again. bind
 * looks up each of nine views by resource id, casts it to the field's declared type and stores it
 * on the target activity. unbind sets those same fields back to null so the activity stops holding
 * the views. bind must run before any field is used, which HelpActivity does right after
 * setContentView.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the field when the id is absent from the
        // layout, and castView fails the same way when the view has the wrong type, so a
        // mismatched layout shows up at bind time instead of as a later null.
        target.lv_oranList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_news, "field 'lv_oranList'"), R.id.list_news, "field 'lv_oranList'");
        target.mPtrFrame = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'"), R.id.ptr_frame, "field 'mPtrFrame'");
        target.iv_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.rl_feedback = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_feedback, "field 'rl_feedback'"), R.id.rl_feedback, "field 'rl_feedback'");
        target.rl_lf = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_lf, "field 'rl_lf'"), R.id.rl_lf, "field 'rl_lf'");
        target.rl_xy = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_xy, "field 'rl_xy'"), R.id.rl_xy, "field 'rl_xy'");
        target.rl_ys = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_ys, "field 'rl_ys'"), R.id.rl_ys, "field 'rl_ys'");
        target.rl_about = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_about, "field 'rl_about'"), R.id.rl_about, "field 'rl_about'");
        target.tv_version = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'"), R.id.tv_version, "field 'tv_version'");
    }

    @Override
    public void unbind(T target) {
        target.lv_oranList = null;
        target.mPtrFrame = null;
        target.iv_back = null;
        target.rl_feedback = null;
        target.rl_lf = null;
        target.rl_xy = null;
        target.rl_ys = null;
        target.rl_about = null;
        target.tv_version = null;
    }
}
