/*
 * Generated ButterKnife binder for HomeFragment. It copies eight views from the inflated home
 * layout into the fragment's annotated fields when ButterKnife.bind runs, and clears those fields
 * again on unbind.
 */
package com.rd.hua10.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.view.ClearEditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T>  {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted field description if the id
     * is absent from source. castView then checks the view against the field's declared type. A
     * layout edit that drops or retypes one of these ids therefore fails at bind time, not on
     * first use.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPtrFrame = finder.castView((View) finder.findRequiredView(source, R.id.store_house_ptr_frame, "field 'mPtrFrame'"), R.id.store_house_ptr_frame, "field 'mPtrFrame'");
        target.iv_usericon = finder.castView((View) finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'"), R.id.iv_usericon, "field 'iv_usericon'");
        target.ll_vk = finder.castView((View) finder.findRequiredView(source, R.id.ll_vk, "field 'll_vk'"), R.id.ll_vk, "field 'll_vk'");
        target.ll_assocition = finder.castView((View) finder.findRequiredView(source, R.id.ll_assocition, "field 'll_assocition'"), R.id.ll_assocition, "field 'll_assocition'");
        target.ll_dt = finder.castView((View) finder.findRequiredView(source, R.id.ll_dt, "field 'll_dt'"), R.id.ll_dt, "field 'll_dt'");
        target.ll_zb = finder.castView((View) finder.findRequiredView(source, R.id.ll_zb, "field 'll_zb'"), R.id.ll_zb, "field 'll_zb'");
        target.rl_search = finder.castView((View) finder.findRequiredView(source, R.id.rl_search, "field 'rl_search'"), R.id.rl_search, "field 'rl_search'");
        target.edit_search = finder.castView((View) finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'"), R.id.edit_search, "field 'edit_search'");
    }

    /**
     * Nulls every field that bind set, so the fragment stops holding references to the released
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mPtrFrame = null;
        target.iv_usericon = null;
        target.ll_vk = null;
        target.ll_assocition = null;
        target.ll_dt = null;
        target.ll_zb = null;
        target.rl_search = null;
        target.edit_search = null;
    }
}
