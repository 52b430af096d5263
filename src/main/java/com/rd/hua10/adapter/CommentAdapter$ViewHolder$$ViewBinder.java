/*
 * Binds the thirteen view fields of a CommentAdapter row holder to views found by resource id in a
 * source object, and clears them again. bind looks up each id through the ButterKnife Finder's
 * required lookup, so a row layout that lacks any of these ids fails at bind time rather than
 * leaving a null field. The quoted field name is only used to describe the failing field. unbind
 * sets exactly the same thirteen fields back to null, so the two methods must be kept in step when
 * a field is added or removed.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.MyListView;

/**
 * The bound T may be CommentAdapter.ViewHolder or a subclass; the holder's fields are
 * package-private, which is why this class sits in the same package and can assign them directly.
 */
public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The source is whatever object the Finder searches; the holder's constructor passes the
     * inflated row view. Each line finds the view, then casts it to the field's type, so an id
     * that points at a view of another class fails here too. The order of the lines does not
     * matter because each field is independent.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tv_zancount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zancount, "field 'tv_zancount'"), R.id.tv_zancount, "field 'tv_zancount'");
        target.tv_comentcount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comentcount, "field 'tv_comentcount'"), R.id.tv_comentcount, "field 'tv_comentcount'");
        target.iv_usericon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'"), R.id.iv_usericon, "field 'iv_usericon'");
        target.tv_nickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'"), R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_createtime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_createtime, "field 'tv_createtime'"), R.id.tv_createtime, "field 'tv_createtime'");
        target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
        target.lv_sublist = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_sublist, "field 'lv_sublist'"), R.id.lv_sublist, "field 'lv_sublist'");
        target.tv_more = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'"), R.id.tv_more, "field 'tv_more'");
        target.ll_zan = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_zan, "field 'll_zan'"), R.id.ll_zan, "field 'll_zan'");
        target.ll_comment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'"), R.id.ll_comment, "field 'll_comment'");
        target.iv_zan = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'"), R.id.iv_zan, "field 'iv_zan'");
        target.ll_parent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_parent, "field 'll_parent'"), R.id.ll_parent, "field 'll_parent'");
        target.iv_commentflag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_commentflag, "field 'iv_commentflag'"), R.id.iv_commentflag, "field 'iv_commentflag'");
    }

    /**
     * After this call every field is null, so code that touches the holder's views must not run
     * until bind is called again.
     */
    @Override public void unbind(T target) {
        target.tv_zancount = null;
        target.tv_comentcount = null;
        target.iv_usericon = null;
        target.tv_nickname = null;
        target.tv_createtime = null;
        target.tv_content = null;
        target.lv_sublist = null;
        target.tv_more = null;
        target.ll_zan = null;
        target.ll_comment = null;
        target.iv_zan = null;
        target.ll_parent = null;
        target.iv_commentflag = null;
    }
}
