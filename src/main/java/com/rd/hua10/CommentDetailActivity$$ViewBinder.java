/*
 * Finds the back button, the two grids and the count label by resource id and assigns them to a
 * CommentDetailActivity's fields; unbind sets the same four fields back to null.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, so a layout missing one of these ids fails the bind. The string names
   * the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source,  R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view,  R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source,  R.id.gv_praise, "field 'gv_praise'");
    target.gv_praise = finder.castView(view,  R.id.gv_praise, "field 'gv_praise'");
    view = finder.findRequiredView(source,  R.id.gv_users, "field 'gv_users'");
    target.gv_users = finder.castView(view,  R.id.gv_users, "field 'gv_users'");
    view = finder.findRequiredView(source,  R.id.tv_jccount, "field 'tv_jccount'");
    target.tv_jccount = finder.castView(view,  R.id.tv_jccount, "field 'tv_jccount'");
  }

  /**
   * Drops the four view references that bind stored, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.gv_praise = null;
    target.gv_users = null;
    target.tv_jccount = null;
  }
}
