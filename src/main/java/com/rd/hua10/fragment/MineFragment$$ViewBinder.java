/*
 * Connects each view field of MineFragment to its view by id, for the ButterKnife library. bind
 * looks up each id under the source view and assigns the result to the matching field, casting it
 * to that field's type. unbind clears the same 18 fields. Ids and field names match the @Bind
 * annotations in MineFragment, so a renamed or removed layout id has to change in both places.
 */
package com.rd.hua10.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class MineFragment$$ViewBinder<T extends com.rd.hua10.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView fails with an exception if the id is missing from the inflated
   * layout, and castView fails if the view's class does not match the field type. Binding
   * therefore stops at the first missing or mistyped view and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'll_login'");
    target.ll_login = finder.castView(view, R.id.ll_login, "field 'll_login'");
    view = finder.findRequiredView(source, R.id.rl_publish, "field 'rl_publish'");
    target.rl_publish = finder.castView(view, R.id.rl_publish, "field 'rl_publish'");
    view = finder.findRequiredView(source, R.id.re_share, "field 're_share'");
    target.re_share = finder.castView(view, R.id.re_share, "field 're_share'");
    view = finder.findRequiredView(source, R.id.re_friend, "field 're_friend'");
    target.re_friend = finder.castView(view, R.id.re_friend, "field 're_friend'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.rl_sign, "field 'rl_sign'");
    target.rl_sign = finder.castView(view, R.id.rl_sign, "field 'rl_sign'");
    view = finder.findRequiredView(source, R.id.re_help, "field 're_help'");
    target.re_help = finder.castView(view, R.id.re_help, "field 're_help'");
    view = finder.findRequiredView(source, R.id.rl_recharge, "field 'rl_recharge'");
    target.rl_recharge = finder.castView(view, R.id.rl_recharge, "field 'rl_recharge'");
    view = finder.findRequiredView(source, R.id.rl_jifenrecharge, "field 'rl_jifenrecharge'");
    target.rl_jifenrecharge = finder.castView(view, R.id.rl_jifenrecharge, "field 'rl_jifenrecharge'");
    // The recharge_view field is declared as a plain View, so the view found for it is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.recharge_view, "field 'recharge_view'");
    target.recharge_view = view;
    view = finder.findRequiredView(source, R.id.tv_meth, "field 'tv_meth'");
    target.tv_meth = finder.castView(view, R.id.tv_meth, "field 'tv_meth'");
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tv_unread'");
    target.tv_unread = finder.castView(view, R.id.tv_unread, "field 'tv_unread'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_fanss, "field 'tv_fanss'");
    target.tv_fanss = finder.castView(view, R.id.tv_fanss, "field 'tv_fanss'");
    view = finder.findRequiredView(source, R.id.tv_gz, "field 'tv_gz'");
    target.tv_gz = finder.castView(view, R.id.tv_gz, "field 'tv_gz'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
    target.tv_sign = finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
  }

  /**
   * Nulls every field that bind set, so the fragment no longer holds views once they are released.
   */
  @Override public void unbind(T target) {
    target.tv_login = null;
    target.mPtrFrame = null;
    target.ll_login = null;
    target.rl_publish = null;
    target.re_share = null;
    target.re_friend = null;
    target.iv_usericon = null;
    target.rl_sign = null;
    target.re_help = null;
    target.rl_recharge = null;
    target.rl_jifenrecharge = null;
    target.recharge_view = null;
    target.tv_meth = null;
    target.tv_unread = null;
    target.tv_city = null;
    target.tv_fanss = null;
    target.tv_gz = null;
    target.tv_sign = null;
  }
}
