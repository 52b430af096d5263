/*
 * Copies the views of a WorkDetailActivity layout into the activity's fields, and later clears
 * them. bind looks up each id once in the given source, casts the found view to the field's type
 * and stores it. unbind sets the same 29 fields back to null. The two methods must stay in step: a
 * field added to only one of them is either never filled or still holds a view after unbinding.
 * ButterKnife.bind in the activity's onCreate runs bind before any of these fields is read.
 */
package com.rd.hua10;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound T extends WorkDetailActivity, so every field write lands on the fields declared
 * in that activity, whatever subclass is passed in.
 */
public class WorkDetailActivity$$ViewBinder<T extends WorkDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills every field in one pass, using source as the root to search. findRequiredView throws
   * when an id is absent, so a layout missing any of these ids fails at bind time rather than
   * later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is held only until the castView on the next
    // line stores it.
    View view;
    // The third argument only names the field in the error message that a failed lookup or cast
    // produces.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    // castView converts the found View to the field's declared type, such as ImageView here; a
    // view of another class under this id makes the cast fail with that message.
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.tv_commentcount, "field 'tv_commentcount'");
    target.tv_commentcount = finder.castView(view, R.id.tv_commentcount, "field 'tv_commentcount'");
    view = finder.findRequiredView(source, R.id.edit_entercontent, "field 'edit_entercontent'");
    target.edit_entercontent = finder.castView(view, R.id.edit_entercontent, "field 'edit_entercontent'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'");
    target.tv_createtime = finder.castView(view, R.id.tv_createtime, "field 'tv_createtime'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.iv_workpic, "field 'iv_workpic'");
    target.iv_workpic = finder.castView(view, R.id.iv_workpic, "field 'iv_workpic'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_zancount, "field 'tv_zancount'");
    target.tv_zancount = finder.castView(view, R.id.tv_zancount, "field 'tv_zancount'");
    view = finder.findRequiredView(source, R.id.tv_favcount, "field 'tv_favcount'");
    target.tv_favcount = finder.castView(view, R.id.tv_favcount, "field 'tv_favcount'");
    view = finder.findRequiredView(source, R.id.ll_praise, "field 'll_praise'");
    target.ll_praise = finder.castView(view, R.id.ll_praise, "field 'll_praise'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, R.id.lv_top, "field 'lv_top'");
    target.lv_top = finder.castView(view, R.id.lv_top, "field 'lv_top'");
    view = finder.findRequiredView(source, R.id.tv_timesort, "field 'tv_timesort'");
    target.tv_timesort = finder.castView(view, R.id.tv_timesort, "field 'tv_timesort'");
    view = finder.findRequiredView(source, R.id.tv_hotsort, "field 'tv_hotsort'");
    target.tv_hotsort = finder.castView(view, R.id.tv_hotsort, "field 'tv_hotsort'");
    view = finder.findRequiredView(source, R.id.tv_commentlistcount, "field 'tv_commentlistcount'");
    target.tv_commentlistcount = finder.castView(view, R.id.tv_commentlistcount, "field 'tv_commentlistcount'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
    target.lv_comment = finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
    view = finder.findRequiredView(source, R.id.ll_location, "field 'll_location'");
    target.ll_location = finder.castView(view, R.id.ll_location, "field 'll_location'");
    view = finder.findRequiredView(source, R.id.tv_jccount, "field 'tv_jccount'");
    target.tv_jccount = finder.castView(view, R.id.tv_jccount, "field 'tv_jccount'");
    view = finder.findRequiredView(source, R.id.ll_zan, "field 'll_zan'");
    target.ll_zan = finder.castView(view, R.id.ll_zan, "field 'll_zan'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
    view = finder.findRequiredView(source, R.id.ll_fav, "field 'll_fav'");
    target.ll_fav = finder.castView(view, R.id.ll_fav, "field 'll_fav'");
    view = finder.findRequiredView(source, R.id.iv_fav, "field 'iv_fav'");
    target.iv_fav = finder.castView(view, R.id.iv_fav, "field 'iv_fav'");
    // BottomScrollView is the last field bound; right after binding, the activity attaches its
    // scroll-to-bottom listener to it.
    view = finder.findRequiredView(source, R.id.bv_scrollview, "field 'bv_scrollview'");
    target.bv_scrollview = finder.castView(view, R.id.bv_scrollview, "field 'bv_scrollview'");
  }

  /**
   * Drops the activity's references to all 29 views bound above, so the view tree can be released;
   * any use of these fields after unbinding meets null.
   */
  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.iv_more = null;
    target.tv_title = null;
    target.iv_share = null;
    target.ll_comment = null;
    target.tv_commentcount = null;
    target.edit_entercontent = null;
    target.iv_usericon = null;
    target.tv_author = null;
    target.tv_createtime = null;
    target.tv_location = null;
    target.iv_workpic = null;
    target.tv_desc = null;
    target.tv_zancount = null;
    target.tv_favcount = null;
    target.ll_praise = null;
    target.ll_top = null;
    target.lv_top = null;
    target.tv_timesort = null;
    target.tv_hotsort = null;
    target.tv_commentlistcount = null;
    target.lv_comment = null;
    target.ll_location = null;
    target.tv_jccount = null;
    target.ll_zan = null;
    target.iv_zan = null;
    target.ll_fav = null;
    target.iv_fav = null;
    target.bv_scrollview = null;
  }
}
