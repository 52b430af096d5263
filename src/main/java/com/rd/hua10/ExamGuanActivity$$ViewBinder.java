/*
 * Connects ExamGuanActivity's level list and its back and rank icons to their layout views by id,
 * casting each found view to the field's widget type. unbind sets all three fields back to null,
 * so the activity no longer holds those views.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ExamGuanActivity$$ViewBinder<T extends ExamGuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_chongguan, "field 'lv_chongguan'");
    target.lv_chongguan = (ListView) finder.castView(view, R.id.lv_chongguan, "field 'lv_chongguan'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.iv_rank, "field 'iv_rank'");
    target.iv_rank = (ImageView) finder.castView(view, R.id.iv_rank, "field 'iv_rank'");
  }

  @Override
  public void unbind(T target) {
    target.lv_chongguan = null;
    target.iv_back = null;
    target.iv_rank = null;
  }
}
