/*
 * Binds the twelve annotated view fields of ReelMainActivity to the views found by their IDs, and
 * clears them again on unbind, so bind has to run before the activity touches any of those fields.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The fields it writes are package-private, so the binder must sit in the activity's own package;
 * T lets the same binder serve the activity or a subclass.
 */
public class ReelMainActivity$$ViewBinder<T extends com.rd.hua10.ReelMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up a view in source by ID, failing if it is missing, then casts it to the
   * field's type; the quoted text names the field in any error raised.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fiv_frame, "field 'fiv_frame'");
    target.fiv_frame = finder.castView(view, R.id.fiv_frame, "field 'fiv_frame'");
    view = finder.findRequiredView(source, R.id.iv_paper, "field 'iv_paper'");
    target.iv_paper = finder.castView(view, R.id.iv_paper, "field 'iv_paper'");
    view = finder.findRequiredView(source, R.id.iv_zhustyle, "field 'iv_zhustyle'");
    target.iv_zhustyle = finder.castView(view, R.id.iv_zhustyle, "field 'iv_zhustyle'");
    view = finder.findRequiredView(source, R.id.iv_cut, "field 'iv_cut'");
    target.iv_cut = finder.castView(view, R.id.iv_cut, "field 'iv_cut'");
    view = finder.findRequiredView(source, R.id.iv_rotating, "field 'iv_rotating'");
    target.iv_rotating = finder.castView(view, R.id.iv_rotating, "field 'iv_rotating'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.hlv_list, "field 'hlv_list'");
    target.hlv_list = finder.castView(view, R.id.hlv_list, "field 'hlv_list'");
    view = finder.findRequiredView(source, R.id.hlv_list2, "field 'hlv_list2'");
    target.hlv_list2 = finder.castView(view, R.id.hlv_list2, "field 'hlv_list2'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.rl_up, "field 'rl_up'");
    target.rl_up = finder.castView(view, R.id.rl_up, "field 'rl_up'");
    view = finder.findRequiredView(source, R.id.rl_lr, "field 'rl_lr'");
    target.rl_lr = finder.castView(view, R.id.rl_lr, "field 'rl_lr'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds its views; any use before
   * the next bind sees null.
   */
  @Override public void unbind(T target) {
    target.fiv_frame = null;
    target.iv_paper = null;
    target.iv_zhustyle = null;
    target.iv_cut = null;
    target.iv_rotating = null;
    target.iv_back = null;
    target.submit = null;
    target.hlv_list = null;
    target.hlv_list2 = null;
    target.tv_hint = null;
    target.rl_up = null;
    target.rl_lr = null;
  }
}
