/*
 * Wires the create-topic screen's views for ButterKnife. bind looks up four required views by ID
 * in the source and casts each into the matching activity field. The grid field comes from the
 * noScrollgridview ID. unbind sets all four fields back to null.
 */
package com.rd.hua10.association;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.MyGridView;

public class AssocationCreateTopicActivity$$ViewBinder<T extends AssocationCreateTopicActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails when the ID is absent from the layout; the "field '…'" text names the
     * field in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.iv_back= (ImageView)finder.castView(
                (View)finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.edit_desc= (EditText)finder.castView(
                (View)finder.findRequiredView(source, R.id.edit_desc, "field 'edit_desc'"), R.id.edit_desc, "field 'edit_desc'");
        target.lv_grid= (MyGridView)finder.castView(
                (View)finder.findRequiredView(source, R.id.noScrollgridview, "field 'lv_grid'"), R.id.noScrollgridview, "field 'lv_grid'");
        target.btn_publish= (Button)finder.castView(
                (View)finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'"), R.id.btn_publish, "field 'btn_publish'");
    }

    /**
     * Releases the view references so the activity no longer holds them after unbinding.
     */
    @Override public void unbind(T target) {
        target.iv_back=null;
        target.edit_desc=null;
        target.lv_grid=null;
        target.btn_publish=null;
    }
}
