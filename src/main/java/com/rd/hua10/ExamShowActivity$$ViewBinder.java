/*
 * Binds ExamShowActivity's view fields for ButterKnife: bind looks up six layout ids in the source
 * and assigns each cast view to its field, and unbind clears the same fields.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ExamShowActivity$$ViewBinder<T extends ExamShowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes a missing id fail here, with the quoted field name in the error, rather
   * than leaving a null field; castView converts to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_rank, "field 'iv_rank'");
    target.iv_rank = finder.castView(view, R.id.iv_rank, "field 'iv_rank'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Nulls exactly the six fields bind set, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.iv_rank = null;
    target.iv_cover = null;
    target.tv_intro = null;
    target.btn_next = null;
    target.tv_title = null;
  }
}
