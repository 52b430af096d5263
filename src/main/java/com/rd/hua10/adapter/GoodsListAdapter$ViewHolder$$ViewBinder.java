/*
 * Binds the six widgets of a GoodsListAdapter row holder. bind finds each id in the source view,
 * casts the view to the widget type the holder declares and stores it. unbind clears all six
 * fields.
 */
package com.rd.hua10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class GoodsListAdapter$ViewHolder$$ViewBinder<T extends GoodsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodspic, "field 'goodspic'");
    target.goodspic = (ImageView) finder.castView(view, R.id.goodspic, "field 'goodspic'");
    view = finder.findRequiredView(source, R.id.goodsname, "field 'goodsname'");
    target.goodsname = (TextView) finder.castView(view, R.id.goodsname, "field 'goodsname'");
    view = finder.findRequiredView(source, R.id.tv_addtime, "field 'tv_addtime'");
    target.tv_addtime = (TextView) finder.castView(view, R.id.tv_addtime, "field 'tv_addtime'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) finder.castView(view, R.id.tv_price, "field 'tv_price'");
    // ll_1 is cast to RelativeLayout here, so the view with that id in this row layout has to be
    // one, or castView fails with an error naming 'll_1'.
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = (RelativeLayout) finder.castView(view, R.id.ll_1, "field 'll_1'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = (ImageView) finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
  }

  @Override public void unbind(T target) {
    target.goodspic = null;
    target.goodsname = null;
    target.tv_addtime = null;
    target.tv_price = null;
    target.ll_1 = null;
    target.iv_usericon = null;
  }
}
