/*
 * Looks up each of the seven views that MountMainActivity marks with @Bind in the given source and
 * stores it, cast to the field's type, in the matching field of the target; unbind sets the same
 * seven fields back to null. The fields stay null until bind has run.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

public class MountMainActivity$$ViewBinder<T extends MountMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so a renamed or removed view is reported at bind time instead of as a later null.
    view = finder.findRequiredView(source, R.id.fiv_frame, "field 'fiv_frame'");
    target.fiv_frame = finder.castView(view, R.id.fiv_frame, "field 'fiv_frame'");
    view = finder.findRequiredView(source, R.id.iv_paper, "field 'iv_paper'");
    target.iv_paper = finder.castView(view, R.id.iv_paper, "field 'iv_paper'");
    view = finder.findRequiredView(source, R.id.iv_frame, "field 'iv_frame'");
    target.iv_frame = finder.castView(view, R.id.iv_frame, "field 'iv_frame'");
    view = finder.findRequiredView(source, R.id.iv_cut, "field 'iv_cut'");
    target.iv_cut = finder.castView(view, R.id.iv_cut, "field 'iv_cut'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.hlv_list, "field 'hlv_list'");
    target.hlv_list = finder.castView(view, R.id.hlv_list, "field 'hlv_list'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released while the target object is still alive.
    target.fiv_frame = null;
    target.iv_paper = null;
    target.iv_frame = null;
    target.iv_cut = null;
    target.iv_back = null;
    target.submit = null;
    target.hlv_list = null;
  }
}
