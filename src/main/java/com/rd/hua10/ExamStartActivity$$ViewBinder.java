/*
 * Binds the exam screen's views into an ExamStartActivity. Each of its four fields is filled by
 * finding a required view by resource id and casting it to the field's type, and unbind clears the
 * same four fields.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.view.NoScrollViewPager;

public class ExamStartActivity$$ViewBinder<T extends ExamStartActivity> implements ButterKnife.ViewBinder<T>  {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // If a view is absent, findRequiredView fails with the quoted field description. The
        // binding therefore only succeeds on a layout that contains all four ids.
        target.viewPager = (NoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vote_submit_viewpager, "field 'viewPager'"), R.id.vote_submit_viewpager, "field 'viewPager'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.iv_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.tv_register = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'"), R.id.tv_register, "field 'tv_register'");
    }
    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views after unbind.
        target.viewPager = null;
        target.tv_title = null;
        target.iv_back = null;
        target.tv_register = null;
    }
}
