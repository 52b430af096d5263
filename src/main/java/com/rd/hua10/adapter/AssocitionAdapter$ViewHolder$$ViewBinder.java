/*
 * Connects the nine views of an association row to an AssocitionAdapter ViewHolder: icon, private
 * flag, name, role badge, author, creation time, and member, post and work counts. bind resolves
 * each id with findRequiredView, which stops with an error naming the field when the id is absent.
 * castView then converts the view to the field's declared type. unbind clears every field in the
 * same order, dropping the holder's references to the row views.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.ShapeImageView;

public class AssocitionAdapter$ViewHolder$$ViewBinder<T extends AssocitionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    // The icon field is a ShapeImageView, so the view at iv_icon in the layout must be of that
    // type or the cast fails.
    target.iv_icon = (ShapeImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = (View) finder.findRequiredView(source, R.id.iv_privateflag, "field 'iv_privateflag'");
    target.iv_privateflag = (ImageView) finder.castView(view, R.id.iv_privateflag, "field 'iv_privateflag'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = (View) finder.findRequiredView(source, R.id.iv_role, "field 'iv_role'");
    target.iv_role = (ImageView) finder.castView(view, R.id.iv_role, "field 'iv_role'");
    view = (View) finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = (TextView) finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = (View) finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'");
    target.tv_createtime = (TextView) finder.castView(view, R.id.tv_createtime, "field 'tv_createtime'");
    view = (View) finder.findRequiredView(source, R.id.tv_membercount, "field 'tv_membercount'");
    target.tv_membercount = (TextView) finder.castView(view, R.id.tv_membercount, "field 'tv_membercount'");
    view = (View) finder.findRequiredView(source, R.id.tv_postscount, "field 'tv_postscount'");
    target.tv_postscount = (TextView) finder.castView(view, R.id.tv_postscount, "field 'tv_postscount'");
    view = (View) finder.findRequiredView(source, R.id.tv_workcount, "field 'tv_workcount'");
    target.tv_workcount = (TextView) finder.castView(view, R.id.tv_workcount, "field 'tv_workcount'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.iv_privateflag = null;
    target.tv_name = null;
    target.iv_role = null;
    target.tv_author = null;
    target.tv_createtime = null;
    target.tv_membercount = null;
    target.tv_postscount = null;
    target.tv_workcount = null;
  }
}
