/*
 * Binds the feedback screen's back icon, content field, phone field and submit button into a
 * FeedBackActivity. Each view is looked up by its required resource id and cast to the field's
 * type, and unbind clears the same four fields.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T>  {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with the quoted field description if the layout lacks that id.
        target.iv_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.edit_feedcontent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_feedcontent, "field 'edit_feedcontent'"), R.id.edit_feedcontent, "field 'edit_feedcontent'");
        target.edit_ph = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_ph, "field 'edit_ph'"), R.id.edit_ph, "field 'edit_ph'");
        target.btn_submit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'"), R.id.btn_submit, "field 'btn_submit'");
    }
    @Override
    public void unbind(T target) {
        // Clearing the fields releases the activity's view references after unbind.
        target.iv_back = null;
        target.edit_feedcontent = null;
        target.edit_ph = null;
        target.btn_submit = null;
    }
}
