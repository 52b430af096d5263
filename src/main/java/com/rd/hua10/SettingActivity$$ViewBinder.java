/*
 * Binds the settings screen's back icon, change-password row and three switches from the layout
 * into SettingActivity's fields by resource id, casting each view to the field's declared type.
 * unbind clears the same five fields to null.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.re_changepwd, "field 're_changepwd'");
    target.re_changepwd = finder.castView(view, R.id.re_changepwd, "field 're_changepwd'");
    // The three switch views are cast to the imported SwitchView type, so the layout entries for
    // these ids must be that widget.
    view = finder.findRequiredView(source, R.id.switch_music, "field 'switch_music'");
    target.switch_music = finder.castView(view, R.id.switch_music, "field 'switch_music'");
    view = finder.findRequiredView(source, R.id.switch_system, "field 'switch_system'");
    target.switch_system = finder.castView(view, R.id.switch_system, "field 'switch_system'");
    view = finder.findRequiredView(source, R.id.switch_push, "field 'switch_push'");
    target.switch_push = finder.castView(view, R.id.switch_push, "field 'switch_push'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.re_changepwd = null;
    target.switch_music = null;
    target.switch_system = null;
    target.switch_push = null;
  }
}
