/*
 * Connects the six widget fields of ExamErrorShowActivity to views in its layout. bind looks up
 * each id in the given source through the Finder and casts the view to the field's widget type.
 * unbind sets the same fields back to null. The quoted field name passed with each lookup labels
 * that field in anything the Finder reports.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ExamErrorShowActivity$$ViewBinder<T extends ExamErrorShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.iv_rank, "field 'iv_rank'");
    target.iv_rank = (ImageView) finder.castView(view, R.id.iv_rank, "field 'iv_rank'");
    view = (View) finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = (ImageView) finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = (View) finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = (TextView) finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    // Once every bound field is cleared, the activity holds no view references, so nothing may
    // touch these widgets after unbind.
    target.iv_back = null;
    target.iv_rank = null;
    target.iv_cover = null;
    target.tv_intro = null;
    target.btn_next = null;
    target.tv_title = null;
  }
}
