/*
 * Shows a list of works as cards in a recycler view, one holder type per row. The adapter creates
 * a QuestionViewHolder for every row, and each bind fills the card from a WorkEntity. The cover
 * image and the author's round avatar are loaded with Glide. The text lines show the title,
 * nickname and creation time, and a tap on the card opens WorkDetailActivity for that work.
 */
package com.rd.hua10.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.rd.hua10.R;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.ScreenUtils;

public class WorkAdapter extends RecyclerArrayAdapter<WorkEntity> {

	/**
	 * Kept for Glide loads, the screen-width lookup and starting the detail screen; the click
	 * handler casts it to Activity, so the adapter must be built with an Activity context.
	 */
	private Context context;
	public WorkAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored, so every row uses the same card layout.
		return new QuestionViewHolder(parent);
	}

	public class QuestionViewHolder extends BaseViewHolder<WorkEntity>{
		ImageView goodspic;
		TextView goodsname,tv_addtime,tv_price;
		RelativeLayout ll_1;
		ImageView iv_usericon;
		public QuestionViewHolder(ViewGroup parent) {
			super(parent, R.layout.newmall_item);
			goodspic= (ImageView) $(R.id.goodspic);
			goodsname= (TextView) $(R.id.goodsname);
			tv_addtime= (TextView) $(R.id.tv_addtime);
			tv_price=(TextView)$(R.id.tv_price);
			ll_1=(RelativeLayout)$(R.id.ll_1);
			iv_usericon= (ImageView) $(R.id.iv_usericon);
		}

		@Override
		public void setData(final WorkEntity entity){
			super.setData(entity);
			int weidth = ScreenUtils.getScreenWidth(context) / 2;
			String url=entity.getUrl();
			// A fixed thumbnail query is appended to the stored URL; user_pic shows while loading
			// and on error, and DiskCacheStrategy.ALL keeps both the fetched and the resized image
			// on disk.
			Glide.with(context).load(url+"?imageMogr2/thumbnail/300x").error(R.mipmap.user_pic).placeholder(R.mipmap.user_pic).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(goodspic);
			goodsname.setText(entity.getTitle());
			// The avatar gets the same caching but is drawn through GlideCircleTransform, with
			// user_default_icon as placeholder and error image.
			Glide.with(context).load(entity.getHeader()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).transform(new GlideCircleTransform(context)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_usericon);
			// create_time must be a numeric string, because Long.parseLong throws
			// NumberFormatException on anything else (null, empty or text).
			tv_addtime.setText(entity.getNickname()+"  "+ DateUtils.convertTimeToFormat3(Long.parseLong(entity.getCreate_time())));
			// The listener is set again on every bind, so a recycled card always opens the entity
			// it is currently showing; the detail screen is started with request code 1, so its
			// result goes to the hosting activity.
			ll_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity)context).startActivityForResult(new Intent(context, WorkDetailActivity.class).putExtra("work",entity), 1);
				}
			});
		}
	}
}
