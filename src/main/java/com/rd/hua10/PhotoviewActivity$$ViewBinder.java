/*
 * Binds PhotoviewActivity's pager and position label from its layout by resource id, and clears
 * both references again on unbind so the activity no longer holds the views.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.view.PhotoViewPager;

public class PhotoviewActivity$$ViewBinder<T extends PhotoviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_postion, "field 'tv_postion'");
    target.tv_postion = finder.castView(view, R.id.tv_postion, "field 'tv_postion'");
  }

  /**
   * Only the two bound fields are nulled here; the activity's other state is left as it is.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.tv_postion = null;
  }
}
