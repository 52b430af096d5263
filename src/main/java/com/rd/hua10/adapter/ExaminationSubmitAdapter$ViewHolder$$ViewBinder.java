/*
 * Binds the four views of an ExaminationSubmitAdapter.ViewHolder by resource id through
 * ButterKnife's Finder and clears them again on unbind.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class ExaminationSubmitAdapter$ViewHolder$$ViewBinder<T extends ExaminationSubmitAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a page layout lacking any of these ids fails
   * during bind, with the quoted field name in the message; castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_question, "field 'question'");
    target.question = finder.castView(view, R.id.tv_question, "field 'question'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.btn_next, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.iv_question_img, "field 'iv_question_img'");
    target.iv_question_img = finder.castView(view, R.id.iv_question_img, "field 'iv_question_img'");
    view = finder.findRequiredView(source, R.id.activity_prepare_test_radioBtnLayout, "field 'activity_prepare_test_radioBtnLayout'");
    target.activity_prepare_test_radioBtnLayout = finder.castView(view, R.id.activity_prepare_test_radioBtnLayout, "field 'activity_prepare_test_radioBtnLayout'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the page's views.
   */
  @Override public void unbind(T target) {
    target.question = null;
    target.nextBtn = null;
    target.iv_question_img = null;
    target.activity_prepare_test_radioBtnLayout = null;
  }
}
