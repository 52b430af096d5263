/*
 * Connects ExamErrorStartActivity's pager, title and back-arrow fields to their layout views by
 * id, casting each to the field's type; unbind nulls them again. The pager is bound from
 * vote_submit_viewpager, so that id must hold a NoScrollViewPager in the layout.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.view.NoScrollViewPager;

public class ExamErrorStartActivity$$ViewBinder<T extends ExamErrorStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.vote_submit_viewpager, "field 'viewPager'");
    target.viewPager = (NoScrollViewPager) finder.castView(view, R.id.vote_submit_viewpager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tv_title = null;
    target.iv_back = null;
  }
}
