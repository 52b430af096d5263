/*
 * Connects the twenty layout views of the association home screen to the activity's fields, and
 * later lets go of them. bind looks up each id in source through the ButterKnife Finder, casts the
 * view to the field's declared type and stores it on target. unbind sets the same twenty fields
 * back to null. bind has to run after the layout is inflated, because every lookup is required.
 */
package com.rd.hua10.association;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.JudgeNestedScrollView;
import com.rd.hua10.view.ShapeImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The binder is generic over T, so it also serves subclasses of the activity. It writes the
 * activity's package-private fields directly, and that works because both classes are in the same
 * package.
 */
public class AssoctationHomeActivity$$ViewBinder<T extends AssoctationHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single view local is reused for every pair of lines. findRequiredView fails, quoting
        // the field description, if the id is missing from source. castView fails if the view
        // found has a different type. So a layout change that drops or retypes any of these ids
        // breaks binding as soon as bind runs.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
        target.iv_bg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
        view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
        target.iv_icon = (ShapeImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
        view = (View) finder.findRequiredView(source, R.id.iv_privateflag, "field 'iv_privateflag'");
        target.iv_privateflag = (ImageView) finder.castView(view, R.id.iv_privateflag, "field 'iv_privateflag'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.iv_role, "field 'iv_role'");
        target.iv_role = (ImageView) finder.castView(view, R.id.iv_role, "field 'iv_role'");
        view = (View) finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
        target.tv_author = (TextView) finder.castView(view, R.id.tv_author, "field 'tv_author'");
        view = (View) finder.findRequiredView(source, R.id.tv_membercount, "field 'tv_membercount'");
        target.tv_membercount = (TextView) finder.castView(view, R.id.tv_membercount, "field 'tv_membercount'");
        view = (View) finder.findRequiredView(source, R.id.tv_postscount, "field 'tv_postscount'");
        target.tv_postscount = (TextView) finder.castView(view, R.id.tv_postscount, "field 'tv_postscount'");
        view = (View) finder.findRequiredView(source, R.id.tv_workcount, "field 'tv_workcount'");
        target.tv_workcount = (TextView) finder.castView(view, R.id.tv_workcount, "field 'tv_workcount'");
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = (View) finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
        target.iv_edit = (ImageView) finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
        // The layout must hold the custom JudgeNestedScrollView under this id. A plain scroll view
        // would fail the cast.
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (JudgeNestedScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
        // The id and the field name differ here (magic_indicator is stored in magicIndicator). The
        // quoted description names the field, not the id.
        view = (View) finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
        target.magicIndicator = (MagicIndicator) finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
        // A second MagicIndicator, bound from its own id. The activity drives it with the same
        // pager as magicIndicator.
        view = (View) finder.findRequiredView(source, R.id.magic_indicator_title, "field 'magicIndicatorTitle'");
        target.magicIndicatorTitle = (MagicIndicator) finder.castView(view, R.id.magic_indicator_title, "field 'magicIndicatorTitle'");
        // view_pager is stored in the field mPager, the pager the activity fills with its tab
        // fragments.
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mPager'");
        target.mPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mPager'");
        view = (View) finder.findRequiredView(source, R.id.collapse, "field 'collapse'");
        target.collapse = (CollapsingToolbarLayout) finder.castView(view, R.id.collapse, "field 'collapse'");
        view = (View) finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
        target.ll_top = (LinearLayout) finder.castView(view, R.id.ll_top, "field 'll_top'");
        view = (View) finder.findRequiredView(source, R.id.line_top, "field 'line_top'");
        target.line_top = (LinearLayout) finder.castView(view, R.id.line_top, "field 'line_top'");
        view = (View) finder.findRequiredView(source, R.id.tv_quit, "field 'tv_quit'");
        target.tv_quit = (TextView) finder.castView(view, R.id.tv_quit, "field 'tv_quit'");
        view = (View) finder.findRequiredView(source, R.id.tv_join, "field 'tv_join'");
        target.tv_join = (TextView) finder.castView(view, R.id.tv_join, "field 'tv_join'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same fields bind set, in the same order, so the activity no longer holds the
        // views. Any method call on one of them afterwards throws NullPointerException.
        target.iv_bg = null;
        target.iv_icon = null;
        target.iv_privateflag = null;
        target.tv_name = null;
        target.iv_role = null;
        target.tv_author = null;
        target.tv_membercount = null;
        target.tv_postscount = null;
        target.tv_workcount = null;
        target.iv_back = null;
        target.iv_edit = null;
        target.scrollView = null;
        target.magicIndicator = null;
        target.magicIndicatorTitle = null;
        target.mPager = null;
        target.collapse = null;
        target.ll_top = null;
        target.line_top = null;
        target.tv_quit = null;
        target.tv_join = null;
    }
}
